package com.sytadex.go.launcherex.theme.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elrilia.nextlauncher.theme.pure.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FreeWallpapersActivityTest {

	private static int wallpaperSet() {
		// Reads ShadowWallpaperManager's private static homeScreenResId by reflection; the
		// assertions compare it with drawable ids.
		return ReflectionHelpers.getStaticField(ShadowWallpaperManager.class, "homeScreenResId");
	}

	private static int adsShown() {
		return ShadowLog.getLogsForTag("AdStandIn").size();
	}

	/** Lets the snap animation run out, as drawing frames would. */
	private static void settle(ScrollLayout layout) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Nothing draws frames here, so computeScroll is called by hand to move scrollX to where
		// the scroller ended.
		layout.computeScroll();
	}

	@Test
	public void flingPagesOnceAndSlowShortDragSnapsBack() {
		FreeWallpapersActivity activity = Robolectric.buildActivity(FreeWallpapersActivity.class).setup().get();
		TextView indicator = (TextView) activity.findViewById(R.id.indicator);
		ScrollLayout layout = (ScrollLayout) activity.findViewById(R.id.free_wallpaper_scroll_layout);
		assertEquals("1/4", indicator.getText().toString());
		// The second page starts one layout width to the right, so landing on it means a scrollX
		// equal to the width.
		assertEquals(layout.getWidth(), layout.getChildAt(1).getLeft());

		// swipeLeft drags a quarter width in 100 ms, fast enough to page; the indicator already
		// reads 2/4 before the scroll settles.
		StartApp.swipeLeft(layout);
		assertEquals("2/4", indicator.getText().toString());
		settle(layout);
		assertEquals(layout.getWidth(), layout.getScrollX());

		// a third of a page over two seconds
		long t = SystemClock.uptimeMillis();
		// The finger moves 100 px in the first second and then rests, so the release comes with
		// almost no velocity and the layout snaps back to page 2.
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 200, 100, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 200, 100, 0));
		settle(layout);
		assertEquals("2/4", indicator.getText().toString());
		assertEquals(layout.getWidth(), layout.getScrollX());
	}

	@Test
	public void applyShowsAnAdFirstUnlessThePaidLauncherIsInstalled() {
		FreeWallpapersActivity activity = Robolectric.buildActivity(FreeWallpapersActivity.class).setup().get();
		View apply = activity.findViewById(R.id.free_wallpapers_apply_btn);
		apply.performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_loading_progress).getVisibility());
		apply.performClick();
		// Running the queued load shows the ad, whose dismissal sets the wallpaper and hides the
		// progress view.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("the tap during loading was ignored", 1, adsShown());
		// No page was swiped, so the first page's default_wallpaper is the one applied.
		assertEquals(R.drawable.default_wallpaper, wallpaperSet());
		assertEquals(View.GONE, activity.findViewById(R.id.ad_loading_progress).getVisibility());
		assertEquals(activity.getString(R.string.free_wallpapers_apply_success_toast), ShadowToast.getTextOfLatestToast());

		StartApp.registerLauncher(ClassicTest.NEXT, ClassicTest.NEXT + ".Launcher");
		activity = Robolectric.buildActivity(FreeWallpapersActivity.class).setup().get();
		StartApp.swipeLeft(activity.findViewById(R.id.free_wallpaper_scroll_layout));
		activity.findViewById(R.id.free_wallpapers_apply_btn).performClick();
		// With the paid launcher installed, the wallpaper is set at once: no looper idle is
		// needed, and the ad count stays at 1 from before.
		assertEquals(R.drawable.free_wallpaper1, wallpaperSet());
		assertEquals(1, adsShown());
		assertTrue(activity.findViewById(R.id.ad_loading_progress).getVisibility() != View.VISIBLE);
	}
}
