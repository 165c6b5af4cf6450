/*
 * Base for Facebook interstitial wrappers. Subclasses load, show and destroy the ad and report
 * events to the listener set with setListener, which AdCoreController uses for its Facebook step.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.app.Activity;
import android.content.Context;

/**
 * Facebook插屏广告的基类，事件交给mListener
 */
public abstract class FacebookInterstitialAdBase {

	public interface IInterstitialAdListener {
		void onAdLoaded(FacebookInterstitialAdBase ad);

		void onAdFailed(FacebookInterstitialAdBase ad);

		void onAdShow(FacebookInterstitialAdBase ad);

		void onAdClosed(FacebookInterstitialAdBase ad);
	}

	protected Activity mActivity;
	protected IInterstitialAdListener mListener;

	public FacebookInterstitialAdBase(Activity activity) {
		mActivity = activity;
		// configAd runs inside this constructor, before any subclass field initializer, so an
		// override must not rely on subclass fields.
		configAd(activity);
	}

	public void setListener(IInterstitialAdListener listener) {
		mListener = listener;
	}

	protected String getString(int resId) {
		return mActivity.getString(resId);
	}

	protected abstract void configAd(Context context);

	protected abstract String getAdId();

	public abstract void loadAd();

	public abstract boolean isAdLoaded();

	public abstract boolean isValid();

	public abstract void showAd();

	public abstract void destroy();
}
