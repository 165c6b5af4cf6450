/*
 * Checks AdActivity after setup: the spotlight sits on the centre of the Google Play button, a
 * click on that button opens the launcher's store page, and the close view finishes the activity.
 */
package com.sytadex.go.launcherex.theme.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.elrilia.nextlauncher.theme.pure.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {

	@Test
	public void spotlitGooglePlayButtonOpensTheLauncherStorePageAndCloseFinishes() {
		AdActivity activity = Robolectric.buildActivity(AdActivity.class).setup().get();
		View googlePlay = activity.findViewById(R.id.googlePlay);
		SpotlightView spotlight = (SpotlightView) activity.findViewById(R.id.googlePlaySpotlightView);
		// A tolerance of 0 asks for exactly the centre that the layout listener computes.
		assertEquals(googlePlay.getLeft() + googlePlay.getWidth() / 2f, spotlight.mSpotlightCenterX, 0);
		assertEquals(googlePlay.getTop() + googlePlay.getHeight() / 2f, spotlight.mSpotlightCenterY, 0);

		googlePlay.performClick();
		// getNextStartedActivity returns the intent passed to startActivity without launching
		// anything.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// This string matches the URI that AdActivity builds only while NEXT_PACKAGE_NAME is
		// com.elrilia.nextlauncher.
		assertEquals("market://details?id=com.elrilia.nextlauncher", intent.getDataString());

		activity.findViewById(R.id.closeTextView).performClick();
		assertTrue(activity.isFinishing());
	}
}
