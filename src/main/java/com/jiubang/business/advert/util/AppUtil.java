/*
 * Reports whether NextLauncherUtils.isNextLauncherExist finds NEXT_PACKAGE_NAME on the device; no
 * other check feeds the result.
 */
package com.jiubang.business.advert.util;

import android.content.Context;

import com.sytadex.go.launcherex.theme.classic.NextLauncherUtils;

public class AppUtil {

	/**
	 * 是否安装了付费版Next桌面（试用版不算）
	 */
	public static boolean getIsPrimeLauncher(Context context) {
		return NextLauncherUtils.isNextLauncherExist(context, NextLauncherUtils.NEXT_PACKAGE_NAME);
	}
}
