/*
 * Registers launchers in Robolectric's package manager and checks how NextLauncherUtils,
 * GoLauncherUtils and AppUtil read them. StartApp.registerLauncher gives a package whose name
 * contains "nextlauncher" the Next launcher's action and any other package the GO action. It also
 * labels each package with its own name, which the expected strings rely on.
 */
package com.sytadex.go.launcherex.theme.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jiubang.business.advert.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NextLauncherUtilsTest {

	private static List<String> packages(List<Result> results) {
		// Formats each Result as package/short class/label; the short class reads ".Launcher" when
		// the class lies inside its package.
		return results.stream().map(r -> r.packageName + "/" + r.componentName.getShortClassName() + "/" + r.labelName).toList();
	}

	@Test
	public void launcherQueriesFollowThePackageManager() {
		Application app = RuntimeEnvironment.getApplication();
		String trial = NextLauncherUtils.NEXT_TRIAL_PACKAGE_NAME;
		assertTrue(GoLauncherUtils.getAllGoLauncher(app).isEmpty());
		assertTrue(NextLauncherUtils.getNextOrNextLiteLauncherApp(app).isEmpty());

		StartApp.registerLauncher(trial, trial + ".Launcher");
		// The trial alone is found once it is registered.
		assertEquals(Arrays.asList(trial + "/.Launcher/" + trial), packages(NextLauncherUtils.getNextOrNextLiteLauncherApp(app)));
		assertFalse(NextLauncherUtils.isNextLauncherExist(app, NextLauncherUtils.NEXT_PACKAGE_NAME));
		assertFalse("the trial is not the paid launcher", AppUtil.getIsPrimeLauncher(app));

		StartApp.registerLauncher(ClassicTest.NEXT, ClassicTest.NEXT + ".Launcher");
		// The clone's package contains "nextlauncher", so it answers the Next action, yet it is
		// neither the full version nor the trial.
		StartApp.registerLauncher("com.other.nextlauncher.clone", "com.other.Home");
		StartApp.registerLauncher(ClassicTest.GO, ClassicTest.GO + ".Launcher");
		assertTrue(NextLauncherUtils.isNextLauncherExist(app, NextLauncherUtils.NEXT_PACKAGE_NAME));
		assertTrue(AppUtil.getIsPrimeLauncher(app));
		// the full version before the trial, and only those two packages
		assertEquals(Arrays.asList(ClassicTest.NEXT + "/.Launcher/" + ClassicTest.NEXT, trial + "/.Launcher/" + trial),
				packages(NextLauncherUtils.getNextOrNextLiteLauncherApp(app)));
		// any package answering the Next action counts as a Next launcher
		assertEquals(3, NextLauncherUtils.getNextLauncherApp(app).size());
		// GO was registered last, yet it comes first in the list.
		assertEquals(ClassicTest.GO, GoLauncherUtils.getAllGoLauncher(app).get(0).packageName);
		// Four: the GO launcher plus the three that answer the Next action.
		assertEquals(4, GoLauncherUtils.getAllGoLauncher(app).size());
	}
}
