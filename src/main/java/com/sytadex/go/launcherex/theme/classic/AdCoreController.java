/*
 * Shows one interstitial ad for an activity: Facebook first, falling back to AdMob when the
 * Facebook ad is not valid or fails to load. A progress indicator is shown while loading and
 * hidden when an ad loads or the chain ends. The callback stored by showAd runs at most once, when
 * either ad closes or the AdMob attempt fails.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.app.Activity;

/**
 * 插屏广告：先Facebook，失败后AdMob；广告关闭或都加载失败后回调一次showAdFinished
 */
public class AdCoreController {

	public interface IShowAdFinished {
		void showAdFinished();
	}

	private Activity mActivity;
	private IShowAdFinished mShowAdFinished;

	public AdCoreController(Activity activity) {
		mActivity = activity;
	}

	public void showAd(IShowAdFinished showAdFinished) {
		mShowAdFinished = showAdFinished;
		showProgress(true);
		FacebookInterstitialAd facebookAd = new FacebookInterstitialAd(mActivity);
		if (!facebookAd.isValid()) {
			showAdmobAd();
			return;
		}
		facebookAd.setListener(new FacebookInterstitialAdBase.IInterstitialAdListener() {
			@Override
			public void onAdLoaded(FacebookInterstitialAdBase ad) {
				showProgress(false);
				ad.showAd();
			}

			@Override
			public void onAdFailed(FacebookInterstitialAdBase ad) {
				ad.destroy();
				showAdmobAd();
			}

			@Override
			public void onAdShow(FacebookInterstitialAdBase ad) {
			}

			@Override
			public void onAdClosed(FacebookInterstitialAdBase ad) {
				ad.destroy();
				finished();
			}
		});
		facebookAd.loadAd();
	}

	private void showAdmobAd() {
		final AdmobAdControl admob = new AdmobAdControl(mActivity);
		admob.setAdCallbackListener(new AdmobAdControl.IOnAdCallback() {
			@Override
			public void onAdLoaded(Object ad) {
				showProgress(false);
				admob.showInterstitialAd();
			}

			@Override
			public void onAdClosed() {
				finished();
			}

			@Override
			public void onAdFailed() {
				finished();
			}
		});
	}

	private void finished() {
		showProgress(false);
		if (mShowAdFinished != null) {
			IShowAdFinished showAdFinished = mShowAdFinished;
			// The field is cleared before the call, so a second close or failure event finds it
			// null and does nothing.
			mShowAdFinished = null;
			showAdFinished.showAdFinished();
		}
	}

	private void showProgress(boolean show) {
		// Only FreeWallpapersActivity has a progress indicator here; for any other activity both
		// showing and hiding do nothing.
		if (mActivity instanceof FreeWallpapersActivity) {
			if (show) {
				((FreeWallpapersActivity) mActivity).showProgress();
			} else {
				((FreeWallpapersActivity) mActivity).dismissProgress();
			}
		}
	}
}
