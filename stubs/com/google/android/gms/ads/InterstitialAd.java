// Stand-in for the AdMob SDK (an ad service that can't be had here): a load answers loaded on the
// main thread, and show() reports the ad opened and at once closed; nothing is drawn,
// the log says it was shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.os.Looper;

public class InterstitialAd {
	/** Set only by a test's own call: the loads that follow fail with no fill. */
	public static boolean sFailLoads = false;

	private String mAdUnitId;
	private AdListener mAdListener;
	private boolean mLoaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		mAdListener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Any ad unit id loads at once, unlike AdMob, which fetches an ad over the
				// network.
				mLoaded = mAdUnitId != null && !sFailLoads;
				if (mAdListener == null) {
					return;
				}
				if (mLoaded) {
					mAdListener.onAdLoaded();
				} else {
					mAdListener.onAdFailedToLoad(3);
				}
			}
		});
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	public void show() {
		if (mLoaded) {
			Log.i("AdStandIn", "admob interstitial shown");
			mLoaded = false;
			mAdListener.onAdOpened();
			mAdListener.onAdClosed();
		}
	}
}
