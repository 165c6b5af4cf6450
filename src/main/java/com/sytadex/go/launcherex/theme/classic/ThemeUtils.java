/*
 * Keeps the statistics-sent flag and sends the broadcast that asks a launcher to apply this theme.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.content.Context;
import android.content.Intent;

public class ThemeUtils {
	/** Shared preferences that hold the statistics flags. */
	public static final String PREFERENCES = "theme_statistics";
	public static final String ACTION_APPLY_THEME = "com.sytadex.go.launcherex.ACTION_APPLY_THEME";
	public static final String EXTRA_THEME_PACKAGE = "theme_package";

	/**
	 * 激活统计数据是否尚未发送成功
	 */
	public static boolean getIsStatisticsActivateUnsend(Context context) {
		// The default is true, so the data counts as unsent until sendData stores false under this
		// key.
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
				.getBoolean("is_statistics_activate_unsend", true);
	}

	/**
	 * 通知桌面应用本主题
	 */
	public static void sendApplyThemeBroadcast(Context context, String packageName) {
		Intent intent = new Intent(ACTION_APPLY_THEME);
		// Delivery is limited to the chosen launcher; the extra names this theme's package.
		intent.setPackage(packageName);
		intent.putExtra(EXTRA_THEME_PACKAGE, context.getPackageName());
		context.sendBroadcast(intent);
	}
}
