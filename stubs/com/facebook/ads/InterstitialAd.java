// Stand-in for the Facebook Audience Network SDK (an ad service that can't be had here): a load
// answers loaded on the main thread, and show() reports the ad displayed and at once dismissed;
// nothing is drawn, the log says it was shown.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.os.Looper;

public class InterstitialAd implements Ad {
	/** Set only by a test's own call: the loads that follow fail with no fill. */
	public static boolean sFailLoads = false;

	private final String mPlacementId;
	private InterstitialAdListener mListener;
	private boolean mLoaded;

	public InterstitialAd(Context context, String placementId) {
		mPlacementId = placementId;
	}

	public void setAdListener(InterstitialAdListener listener) {
		mListener = listener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Any placement id loads, unlike the real SDK, which fetches an ad over the
				// network.
				mLoaded = mPlacementId != null && !sFailLoads;
				if (mListener == null) {
					return;
				}
				if (mLoaded) {
					mListener.onAdLoaded(InterstitialAd.this);
				} else {
					mListener.onError(InterstitialAd.this, new AdError(1001, "No fill"));
				}
			}
		});
	}

	public boolean isAdLoaded() {
		return mLoaded;
	}

	public boolean show() {
		if (!mLoaded) {
			return false;
		}
		Log.i("AdStandIn", "facebook interstitial shown");
		mLoaded = false;
		mListener.onInterstitialDisplayed(this);
		mListener.onInterstitialDismissed(this);
		return true;
	}

	public void destroy() {
		mLoaded = false;
		mListener = null;
	}
}
