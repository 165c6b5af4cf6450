/*
 * Adapts an Audience Network interstitial to the FacebookInterstitialAdBase contract. configAd
 * builds the ad from the facebook_id string resource and sets up its listener. Errors, loads,
 * displays and dismissals reach mListener as failed, loaded, shown and closed events carrying this
 * wrapper, while clicks are ignored. loadAd, isAdLoaded, showAd and destroy all call mAd, so
 * configAd must run before any of them.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.elrilia.nextlauncher.theme.pure.R;

public class FacebookInterstitialAd extends FacebookInterstitialAdBase{

	private InterstitialAd mAd;
	
	FacebookInterstitialAd(Activity act) {
		super(act);
		
	}

	@Override
	protected void configAd(Context context) {
	
		mAd = new InterstitialAd(context, getAdId());
        // Set the listener to use the callbacks below
        mAd.setAdListener(new InterstitialAdListener() {
            // Each callback checks mListener first, so events that arrive while no listener is set
            // are dropped.
            @Override
            public void onError(Ad ad, AdError error) {
                if (mListener != null) {
            		mListener.onAdFailed(FacebookInterstitialAd.this);
            	}
            }
            
            @Override
            public void onAdLoaded(Ad ad) {
                if (mListener != null) {
                	mListener.onAdLoaded(FacebookInterstitialAd.this);
                }
            }

            // Clicks are not passed on to the listener.
            @Override
            public void onAdClicked(Ad ad) {
            	
            }
            
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            	if (mListener != null) {
                	mListener.onAdShow(FacebookInterstitialAd.this);
                }
            	
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            	if (mListener != null) {
                	mListener.onAdClosed(FacebookInterstitialAd.this);
                }
            }
        });	
        
	}

	@Override
	protected String getAdId() {
		// The unit id is read from resources on each call and not cached.
		return getString(R.string.facebook_id);
	}

	@Override
	public void loadAd() {
		mAd.loadAd();
	}

	@Override
	public boolean isAdLoaded() {
		return mAd.isAdLoaded();
	}

	@Override
	public boolean isValid() {
		/**
		 * facebook ad only on API level 9 and above
		 */
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	@Override
	public void showAd() {
		mAd.show();
	}

	@Override
	public void destroy() {
		mAd.destroy();
	}

	
}
