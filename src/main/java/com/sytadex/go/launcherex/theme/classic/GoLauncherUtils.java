/*
 * Finds launchers that can apply this theme, checks whether a package's process is running, and
 * starts a launcher in a new task. getAllGoLauncher feeds the chooser in ViewPageActivity, and
 * LauncherUtils calls startGoLauncher.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

public class GoLauncherUtils {
	public static final String GO_LAUNCHER_ACTION = "com.sytadex.go.launcherex.MAIN";

	/**
	 * 获取当前手机上所有能应用本主题的桌面：先GO桌面，后Next桌面
	 */
	public static ArrayList<Result> getAllGoLauncher(Context context) {
		ArrayList<Result> launchers = new ArrayList<Result>();
		PackageManager pm = context.getPackageManager();
		// Each activity answering GO_LAUNCHER_ACTION becomes one Result with its own component, in
		// the order the package manager returns them.
		for (ResolveInfo app : pm.queryIntentActivities(new Intent(GO_LAUNCHER_ACTION), 0)) {
			Result r = new Result();
			r.isExist = true;
			r.packageName = app.activityInfo.packageName;
			r.labelName = app.loadLabel(pm).toString();
			r.componentName = new ComponentName(r.packageName, app.activityInfo.name);
			launchers.add(r);
		}
		// The Next launchers are appended, so they follow all action matches in the list.
		launchers.addAll(NextLauncherUtils.getNextLauncherApp(context));
		return launchers;
	}

	public static boolean isGoLauncherRunning(Context context, String packageName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				// Only a process named exactly like the package counts, and a null process list
				// counts as not running.
				if (packageName.equals(process.processName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 在新任务中启动桌面；无法启动时抛出异常
	 */
	public static void startGoLauncher(Context context, String packageName, ComponentName componentName) {
		Intent intent;
		if (componentName != null) {
			intent = new Intent(Intent.ACTION_MAIN).setComponent(componentName);
		} else {
			intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
			if (intent == null) {
				throw new ActivityNotFoundException(packageName);
			}
		}
		// The new-task flag lets a context that is not an activity start the launcher.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
