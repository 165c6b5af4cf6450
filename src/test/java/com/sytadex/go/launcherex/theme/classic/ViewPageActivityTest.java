/*
 * Tests ViewPageActivity's buttons and the width-driven sizes of its recommended-theme row and its
 * cover. The first test follows the apply button without and then with a GO launcher installed,
 * and checks the wallpapers button. The second measures the content at a fixed width and checks
 * sizes worked out from it.
 */
package com.sytadex.go.launcherex.theme.classic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import com.elrilia.nextlauncher.theme.pure.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ViewPageActivityTest {
	private final Application mApp = RuntimeEnvironment.getApplication();

	private String nextStartedClass() {
		// getNextStartedActivity takes the started intent off the queue, so each call checks the
		// next start in turn.
		return shadowOf(mApp).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void applyOffersTheInstalledLaunchersOrTheAdScreenAndWallpapersOpen() {
		ViewPageActivity activity = Robolectric.buildActivity(ViewPageActivity.class).setup().get();
		activity.findViewById(R.id.viewpage_set_active).performClick();
		// With no launcher installed, apply opens AdActivity.
		assertEquals(AdActivity.class.getName(), nextStartedClass());

		activity.findViewById(R.id.viewpage_free_wallpapers).performClick();
		assertEquals(FreeWallpapersActivity.class.getName(), nextStartedClass());

		StartApp.registerLauncher(ClassicTest.GO, ClassicTest.GO + ".Launcher");
		activity.findViewById(R.id.viewpage_set_active).performClick();
		// Once GO is registered, apply shows a list of launchers; item 0 is the GO launcher.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(ClassicTest.GO + ".Launcher", nextStartedClass());
		// Picking it also sends a broadcast addressed to the GO package.
		assertEquals(ClassicTest.GO, shadowOf(mApp).getBroadcastIntents().get(0).getPackage());
	}

	@Test
	public void recommendedRowAndCoverFollowTheWidth() {
		ViewPageActivity activity = Robolectric.buildActivity(ViewPageActivity.class).setup().get();
		View item = activity.findViewById(R.id.similar_theme_item2);
		View row = (View) item.getParent();
		View view = (View) row.getParent().getParent();
		// 616 leaves 600 after the 16 px of margins, so each item is 200 px and its image is 200 *
		// 100 / 60 = 333 px high in integer division.
		int width = 616;
		// the view asks for a second pass once it knows the heights, as a device's window gets
		for (int pass = 0; pass < 2; pass++) {
			StartApp.forceLayout(view);
			view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			// The height spec was unspecified, so the measured height is used for the layout.
			view.layout(0, 0, width, view.getMeasuredHeight());
		}
		// three items, 8 px margins beside the middle one, each image 60x100
		int itemWidth = (width - 16) / 3;
		assertEquals(itemWidth, item.getWidth());
		assertEquals(itemWidth * 100 / 60 + item.findViewById(R.id.similar_theme_item_text).getHeight(), row.getHeight());
		// the cover is as high as the width while the ad's cover size is unknown (1x1)
		assertEquals(width, activity.findViewById(R.id.presetCover).getHeight());
	}
}
