/*
 * Starts the chosen launcher, then broadcasts the apply-theme intent to it; if starting throws,
 * the broadcast is skipped and the exception is only printed.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.app.Activity;

public class LauncherUtils {

	/**
	 * 启动桌面并发送应用主题广播
	 */
	public static void startLauncher(Activity activity, Result result) {
		try {
			GoLauncherUtils.startGoLauncher(activity, result.packageName, result.componentName);
			ThemeUtils.sendApplyThemeBroadcast(activity, result.packageName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
