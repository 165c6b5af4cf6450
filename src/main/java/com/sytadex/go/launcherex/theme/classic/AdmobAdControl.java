/*
 * Wraps one Google Mobile Ads interstitial and passes its load, close and failure events on to a
 * single registered IOnAdCallback. The constructor keeps the application context, creates the
 * interstitial with the unit id from resources and starts a load at once, with this object as the
 * ad listener. Callers check hasAd or call showInterstitialAd, which shows the ad only after it
 * has loaded. mIsInterstitialAdActive is set on load or show and cleared on close or failure.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.elrilia.nextlauncher.theme.pure.R;

public class AdmobAdControl extends AdListener {
	public  interface IOnAdCallback {
		void onAdLoaded(Object ad);
		void onAdClosed();
		void onAdFailed();
	}
	public static final String US = "us";
	private static AdmobAdControl sAdmobAdControl;
	private Context mApplicationContext;
	private InterstitialAd mInterstitialAd;
	private  boolean mIsInterstitialAdActive;
	private IOnAdCallback mAdCallback;
	private View mView;
	
	/**
	 * Returns the shared instance in sAdmobAdControl and creates it from the given context on the
	 * first call; later calls ignore their context.
	 */
	public AdmobAdControl getInstance(Context context) {
		if (sAdmobAdControl == null) {
			sAdmobAdControl = new AdmobAdControl(context);
		}
		return sAdmobAdControl;
	}
	
	public AdmobAdControl(Context context) {
		// Keeping the application context instead of the passed one means this object does not
		// hold on to an Activity.
		mApplicationContext = context.getApplicationContext();
		initInterstitialAd();
	}
	
	private void initInterstitialAd() {
		if (mInterstitialAd == null) {
			mInterstitialAd = new InterstitialAd(mApplicationContext);
			mInterstitialAd.setAdUnitId(mApplicationContext.getString(R.string.admob_id));
		}
		requestNewInterstitial();
	}
	
	private void loadInterstitialAd() {
		mInterstitialAd.setAdListener(this);
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}
	
	private void requestNewInterstitial () {
		mInterstitialAd.setAdListener(this);
		// The request marks the emulator as a test device, so loads made on an emulator receive
		// test ads.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		mInterstitialAd.loadAd(adRequest);
	}
	
	public boolean showInterstitialAd() {
		// A false result tells the caller that nothing was shown, either because there is no
		// interstitial or because its load has not finished.
		if (mInterstitialAd == null || ! mInterstitialAd.isLoaded()) {
			LogUtil.i("lky","AdmobAdControl showInterstitialAd is null");
			return false;
		} else {
			mInterstitialAd.show();
			mIsInterstitialAdActive = true;
			LogUtil.i("lky","AdmobAdControl showInterstitialAd is not null");
			return true;
		}
	}

	@Override
	public void onAdClosed() {
		mIsInterstitialAdActive = false;
		// The callback is optional; with none registered, these events only update the active
		// flag.
		if (mAdCallback != null)
		mAdCallback.onAdClosed();
	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		// The load is passed on only if the interstitial reports itself loaded, and the callback
		// receives the InterstitialAd object itself.
		if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
			mIsInterstitialAdActive = true;
			if (mAdCallback != null)
		    mAdCallback.onAdLoaded(mInterstitialAd);
		}
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
		mIsInterstitialAdActive = false;
		if (mAdCallback != null)
		mAdCallback.onAdFailed();
	}

	@Override
	public void onAdOpened() {
		super.onAdOpened();
		
	}

	@Override
	public void onAdLeftApplication() {
		super.onAdLeftApplication();
	}
	
	public  boolean hasAd() {
		if (mInterstitialAd != null && mInterstitialAd.isLoaded() ) {
			return true;
		}
		return false;
	}
	
	public void setAdCallbackListener(IOnAdCallback callback) {
		mAdCallback = callback;
	}
}
