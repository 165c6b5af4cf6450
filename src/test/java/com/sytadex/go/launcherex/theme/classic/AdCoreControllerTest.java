/*
 * Runs the AdCoreController chain on a FreeWallpapersActivity and compares the ads logged with the
 * finish callbacks. The cases are the Facebook ad alone, the AdMob ad after a Facebook failure,
 * and a single finish when both fail.
 */
package com.sytadex.go.launcherex.theme.classic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.elrilia.nextlauncher.theme.pure.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AdCoreControllerTest {

	@After
	public void loadsSucceedAgain() {
		// The fail switches are static, so they are reset after every test to keep one test's
		// failures out of the next.
		com.facebook.ads.InterstitialAd.sFailLoads = false;
		com.google.android.gms.ads.InterstitialAd.sFailLoads = false;
	}

	/** Runs the ad chain from the free-wallpapers screen; returns the ads shown, then "finished" for each callback. */
	private static List<String> showAd() {
		FreeWallpapersActivity activity = Robolectric.buildActivity(FreeWallpapersActivity.class).setup().get();
		List<String> events = new ArrayList<String>();
		new AdCoreController(activity).showAd(() -> events.add("finished"));
		// The progress shows as soon as showAd returns, before any ad callback has run.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_loading_progress).getVisibility());
		// Idling the main looper runs the queued load callbacks; afterwards the progress must be
		// hidden whatever the outcome.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, activity.findViewById(R.id.ad_loading_progress).getVisibility());
		List<String> shown = ShadowLog.getLogsForTag("AdStandIn").stream().map(log -> log.msg).collect(Collectors.toList());
		// Log lines always come before the finish events in this list, so the test does not
		// compare order across the two sources.
		shown.addAll(events);
		return shown;
	}

	@Test
	public void facebookAdIsShownFirst() {
		assertEquals(List.of("facebook interstitial shown", "finished"), showAd());
	}

	@Test
	public void admobAdIsShownWhenFacebookFails() {
		com.facebook.ads.InterstitialAd.sFailLoads = true;
		assertEquals(List.of("admob interstitial shown", "finished"), showAd());
	}

	@Test
	public void finishesWithoutAdWhenBothFail() {
		com.facebook.ads.InterstitialAd.sFailLoads = true;
		com.google.android.gms.ads.InterstitialAd.sFailLoads = true;
		assertEquals(List.of("finished"), showAd());
	}
}
