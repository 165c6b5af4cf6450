/*
 * Drives the Classic activity through its launcher cases under Robolectric. One launcher is
 * confirmed and started, and several are offered in a chooser. The dialogs follow Korean and
 * Chinese locales and close on cancel or back, a launcher that cannot start shows a toast, and
 * with no launcher AdActivity opens. A local HTTP server records statistics posts, and ThemeUtils'
 * unsent flag shows whether a post got a 200.
 */
package com.sytadex.go.launcherex.theme.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.elrilia.nextlauncher.theme.pure.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ClassicTest {
	static final String GO = "com.sytadex.go.launcherex";
	static final String NEXT = "com.elrilia.nextlauncher";

	private final Application mApp = RuntimeEnvironment.getApplication();
	/**
	 * The server handler runs on HttpServer's own threads while the test thread reads the list,
	 * hence the synchronized list.
	 */
	private final List<String> mPosts = Collections.synchronizedList(new ArrayList<String>());
	private HttpServer mServer;
	/**
	 * Saved so that tearDown can undo Locale.setDefault, which changes the whole JVM and would
	 * otherwise leak into later tests.
	 */
	private final Locale mLocale = Locale.getDefault();

	@After
	public void tearDown() {
		if (mServer != null) {
			mServer.stop(0);
		}
		Locale.setDefault(mLocale);
	}

	/** A statistics server on the address of statistics_url that records each post's body. */
	private void startStatisticsServer() throws IOException {
		URL url = new URL(mApp.getString(R.string.statistics_url));
		// Binds the loopback address on the port taken from statistics_url and handles its path,
		// so posts reach it only when that URL points at this machine.
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", url.getPort()), 0);
		mServer.createContext(url.getPath(), exchange -> {
			mPosts.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			// A length of -1 sends the 200 with no body; the 200 is what makes sendData clear the
			// flag.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		mServer.start();
	}

	private boolean statisticsUnsent() {
		return ThemeUtils.getIsStatisticsActivateUnsend(mApp);
	}

	private void assertStartedAndSentTheTheme(String packageName) {
		Intent started = shadowOf(mApp).getNextStartedActivity();
		// The registered launcher activity is packageName plus .Launcher, and the new-task flag
		// comes from GoLauncherUtils.startGoLauncher.
		assertEquals(new ComponentName(packageName, packageName + ".Launcher"), started.getComponent());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// The first broadcast must be the apply-theme intent, aimed at the launcher and naming
		// this app's package.
		Intent broadcast = shadowOf(mApp).getBroadcastIntents().get(0);
		assertEquals(ThemeUtils.ACTION_APPLY_THEME, broadcast.getAction());
		assertEquals(packageName, broadcast.getPackage());
		assertEquals(mApp.getPackageName(), broadcast.getStringExtra(ThemeUtils.EXTRA_THEME_PACKAGE));
	}

	@Test
	public void oneLauncherIsConfirmedStartedAndSentTheThemeWithItsUidInTheStatistics() throws Exception {
		startStatisticsServer();
		StartApp.registerLauncher(GO, GO + ".Launcher");
		Classic classic = Robolectric.buildActivity(Classic.class).setup().get();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Info", shadowOf(dialog).getTitle());
		assertEquals("Press OK button to launch GO Launcher", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The condition also requires the flag to turn false, so the post has been answered before
		// mPosts is read.
		StartApp.idleUntil(() -> classic.isFinishing() && !statisticsUnsent(), 10000);

		assertTrue(classic.isFinishing());
		assertStartedAndSentTheTheme(GO);
		assertEquals(1, mPosts.size());
		// Expects install=1 and activate=1, with -1 for driveinstall and channel; on failure the
		// message prints the whole body.
		assertTrue(mPosts.get(0), mPosts.get(0).contains("&install=1&activate=1&driveinstall=-1&channel=-1&"));
	}

	@Test
	public void severalLaunchersAreOfferedGoFirstAndThePickedOneIsStarted() throws Exception {
		// NEXT is registered before GO, so the expected order GO, NEXT cannot come from the order
		// of registration.
		StartApp.registerLauncher(NEXT, NEXT + ".Launcher");
		StartApp.registerLauncher(GO, GO + ".Launcher");
		Classic classic = Robolectric.buildActivity(Classic.class).setup().get();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Select a launcher to apply", shadowOf(dialog).getTitle());
		assertEquals(Arrays.asList(GO, NEXT), Arrays.asList(shadowOf(dialog).getItems()).stream().map(Object::toString).toList());
		// Index 1 is NEXT, so NEXT must be the package that is started and sent the broadcast.
		shadowOf(dialog).clickOnItem(1);
		StartApp.idleUntil(classic::isFinishing, 10000);

		assertStartedAndSentTheTheme(NEXT);
	}

	@Test
	public void dialogsSpeakChineseAndKoreanAndCancelOrBackCloses() {
		StartApp.registerLauncher(NEXT, NEXT + ".Launcher");
		Locale.setDefault(Locale.KOREAN);
		Classic classic = Robolectric.buildActivity(Classic.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("확인", shadowOf(dialog).getTitle());
		assertEquals("Next런처EX를 바로 실행하시겠습니까?", shadowOf(dialog).getMessage());
		assertEquals("예", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		// Idling the main looper runs whatever the click queued before isFinishing is checked.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(classic.isFinishing());

		Locale.setDefault(Locale.CHINESE);
		classic = Robolectric.buildActivity(Classic.class).setup().get();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("信息", shadowOf(dialog).getTitle());
		assertEquals("点击确定立刻启用桌面支持软件", shadowOf(dialog).getMessage());
		assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		// Back is sent to the dialog directly; as with cancel, Classic must finish and no activity
		// may have started.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(classic.isFinishing());
		assertNull(shadowOf(mApp).getNextStartedActivity());
	}

	@Test
	public void launcherThatCannotBeStartedShowsTheFailureToast() throws Exception {
		StartApp.registerLauncher(GO, GO + ".Launcher");
		Classic classic = Robolectric.buildActivity(Classic.class).setup().get();
		// uninstalled while the dialog is up: starting it fails as on a device
		shadowOf(mApp.getPackageManager()).removePackage(GO);
		// With checkActivities on, starting an activity that no longer resolves throws, and
		// Classic turns that failure into the toast.
		shadowOf(mApp).checkActivities(true);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		StartApp.idleUntil(classic::isFinishing, 10000);

		assertEquals("Start GO Launcher failed, please reinstall GO Launcher", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(mApp).getBroadcastIntents().isEmpty());
	}

	@Test
	public void withoutLauncherTheStatisticsGoOutOnceAndTheAdScreenOpens() throws Exception {
		startStatisticsServer();
		Classic classic = Robolectric.buildActivity(Classic.class).setup().get();
		// With no launcher, Classic finishes during setup and opens AdActivity.
		assertTrue(classic.isFinishing());
		assertEquals(AdActivity.class.getName(), shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
		// Waits for the flag to clear, which happens only after the server's 200.
		StartApp.idleUntil(() -> !statisticsUnsent(), 5000);
		assertEquals(1, mPosts.size());
		assertTrue(mPosts.get(0), mPosts.get(0).contains("&packagename=" + mApp.getPackageName()
				+ "&install=0&activate=1&driveinstall=-1&channel=-1&"));

		Robolectric.buildActivity(Classic.class).setup();
		// Gives a second post, if one were made, time to arrive; none should come, since the flag
		// is now false.
		Thread.sleep(500);
		assertEquals(1, mPosts.size());
		// AdActivity still opens on the second start, even though no statistics go out.
		assertEquals(AdActivity.class.getName(), shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void statisticsStayUnsentWhileTheServerIsDown() {
		// No server is started in this test, so the post fails and the flag keeps its default of
		// true; the empty bean would post only empty values.
		StatisticUtils.sendData(mApp, "is_statistics_activate_unsend", new StatisticBean());
		assertTrue(statisticsUnsent());
	}
}
