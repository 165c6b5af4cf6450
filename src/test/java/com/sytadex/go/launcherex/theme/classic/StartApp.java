package com.sytadex.go.launcherex.theme.classic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrilia.nextlauncher.theme.pure.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as the home screen's icon does, follows each activity it starts (one outside the
 * app is printed as "started:"), prints each screen's and dialog's texts and saves each screen as
 * target/screens/N-Name.png. Not a test; run
 * as {@code mvn -q test -Dtest=StartApp}, with these optional settings:
 * -Dlaunchers=package/activity,... installed launchers, registered first as a device holds them;
 * -Dstarts=N starts the app N times on the same device;
 * -Dpick=N picks entry N of a launcher dialog after the start or a tap (0 is OK on the confirm dialog);
 * -Dactivity=Name opens that screen of the app instead of the icon's;
 * -Dclicks=id,... then taps these views by id name in turn ("swipe" drags a page to the left).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	/**
	 * Numbers the saved images, so the files sort in the order the screens were seen.
	 */
	private int mScreens;

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// An unset property gives one empty entry, which the "/" check skips.
		for (String launcher : System.getProperty("launchers", "").split(",")) {
			if (launcher.contains("/")) {
				registerLauncher(launcher.split("/")[0], launcher.split("/")[1]);
			}
		}
		Intent intent;
		if (System.getProperty("activity") != null) {
			// -Dactivity names a class in this test's package.
			intent = new Intent().setClassName(app, getClass().getPackage().getName() + "." + System.getProperty("activity"));
		} else {
			intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
			// Resolved to an explicit component, as the home screen's icon starts it.
			intent.setComponent(app.getPackageManager().resolveActivity(intent, 0).activityInfo.getComponentName());
		}
		Activity activity = null;
		// Every start runs on the same device state; only the last start's activity is kept.
		for (int i = Integer.getInteger("starts", 1); i > 0; i--) {
			activity = follow(intent, null);
			// the activation statistics go out on a thread of their own
			idleUntil(() -> !ThemeUtils.getIsStatisticsActivateUnsend(app), 3000);
		}
		pick(activity);
		for (String click : System.getProperty("clicks", "").split(",")) {
			if (click.isEmpty()) {
				continue;
			} else if (click.equals("swipe")) {
				swipeLeft(activity.findViewById(R.id.free_wallpaper_scroll_layout));
			} else {
				// Ids are looked up by their name in the app's package, as typed on the command
				// line.
				activity.findViewById(activity.getResources().getIdentifier(click, "id", app.getPackageName())).performClick();
			}
			// Runs the work the tap posted before checking what it started.
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(app).getNextStartedActivity();
			// When nothing new started, the same screen is printed and saved again to show what
			// the tap changed.
			activity = next == null ? show(activity) : follow(next, activity);
			pick(activity);
		}
	}

	/** With -Dpick, picks in the dialog that is up, then prints the launcher started and the broadcast sent. */
	private void pick(Activity activity) throws Exception {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing() || System.getProperty("pick") == null) {
			return;
		}
		// A list is the launcher choice; otherwise it is the confirm dialog, where the positive
		// button is tapped.
		if (((AlertDialog) dialog).getListView() != null) {
			shadowOf((AlertDialog) dialog).clickOnItem(Integer.getInteger("pick"));
		} else {
			((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
		Application app = RuntimeEnvironment.getApplication();
		// Classic starts the launcher and sends the broadcast after a wait, then finishes
		idleUntil(() -> activity.isFinishing() || !shadowOf(app).getBroadcastIntents().isEmpty(), 10000);
		// When nothing started, follow gets null and just returns.
		follow(shadowOf(app).getNextStartedActivity(), activity);
		for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
			System.out.println("broadcast: " + broadcast + " " + broadcast.getExtras());
		}
	}

	/**
	 * Opens the activity and each activity of the app it starts in turn, prints one started outside
	 * the app; returns the last of the app's, or the given one when none.
	 */
	private Activity follow(Intent intent, Activity activity) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Drains every intent started so far, in the order they were started.
		for (; intent != null; intent = shadowOf(app).getNextStartedActivity()) {
			// Only the app's own activities are built; one with no component or another package is
			// printed.
			if (intent.getComponent() == null || !app.getPackageName().equals(intent.getComponent().getPackageName())) {
				// Intent hides its data in toString
				System.out.println("started: " + intent + (intent.getData() == null ? "" : " " + intent.getData()));
			} else {
				// Built with the intent, so the activity's getIntent sees its extras.
				activity = show(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class), intent).setup().get());
			}
		}
		return activity;
	}

	private Activity show(Activity activity) throws Exception {
		// a device lays a new window out more than once, Robolectric once
		shadowOf(Looper.getMainLooper()).idle();
		// Marking every view dirty makes the next pass measure and lay out the whole tree again.
		forceLayout(activity.getWindow().getDecorView());
		activity.getWindow().getDecorView().requestLayout();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
			ShadowToast.reset();
		}
		String name = activity.getClass().getSimpleName();
		System.out.println("== screen " + name + (activity.isFinishing() ? " (finished)" : ""));
		// The field is private in Activity, hence reflection; a screen that hid itself with
		// setVisible(false) is not drawn.
		if ((Boolean) ReflectionHelpers.getField(activity, "mVisibleFromClient")) {
			save(activity.getWindow().getDecorView(), name);
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A dialog over the screen goes into an image of its own.
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog over " + name);
			save(dialog.getWindow().getDecorView(), name + "-dialog");
		}
		return activity;
	}

	private void save(View root, String name) throws Exception {
		printTexts(root);
		// createBitmap throws on a zero width or height, so an unlaid-out or hidden view only has
		// its texts printed.
		if (root.getWidth() > 0 && root.getHeight() > 0 && root.getVisibility() == View.VISIBLE) {
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			// For example, the third image, of Classic, goes to target/screens/3-Classic.png,
			// relative to the working directory.
			File file = new File("target/screens", ++mScreens + "-" + name + ".png");
			file.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("saved " + file);
		}
	}

	private static void printTexts(View view) {
		// A hidden view's whole subtree is skipped, since none of it is on screen.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/** Marks the view and all views under it for a new measure and layout. */
	static void forceLayout(View view) {
		// forceLayout marks only this one view, hence the walk over the children.
		view.forceLayout();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				forceLayout(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/** Installs a launcher that answers the GO launcher's action, or the Next launcher's when its package is a Next one. */
	static void registerLauncher(String packageName, String className) {
		ComponentName component = new ComponentName(packageName, className);
		ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		// The label is set to the package name, which the tests compare against.
		packageManager.addActivityIfNotPresent(component).nonLocalizedLabel = packageName;
		// A substring check: any package containing "nextlauncher" gets the Next action.
		packageManager.addIntentFilterForActivity(component, new IntentFilter(packageName.contains("nextlauncher")
				? "com.elrilia.nextlauncher.MAIN" : GoLauncherUtils.GO_LAUNCHER_ACTION));
	}

	/** Runs the main looper until the condition holds, while other threads work, at most that long. */
	static void idleUntil(BooleanSupplier condition, long millis) throws InterruptedException {
		// Checks before each sleep, so it returns at once when the condition already holds; on
		// timeout it just returns, and the caller's assertions decide.
		for (long end = System.currentTimeMillis() + millis; !condition.getAsBoolean() && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Drags the view from its right side to the left within a tenth of a second, a fling. */
	static void swipeLeft(View view) {
		long t = SystemClock.uptimeMillis();
		// For a 480 px wide view: down at x 360, then 24 px left every 20 ms, up at x 240 at 100
		// ms.
		int y = view.getHeight() / 2;
		int x = view.getWidth() * 3 / 4;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x - i * view.getWidth() / 20, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x - view.getWidth() / 4, y, 0));
	}
}
