/*
 * Reads the string resource named uid from another installed package's resources; a missing
 * package, a missing resource (identifier 0) or any exception yields null.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.content.Context;
import android.content.res.Resources;

public class GetGOUidUtil {

	/**
	 * 读取桌面的渠道号（其字符串资源uid），没有时返回null
	 */
	public static String getUid(Context context, String packageName) {
		try {
			Resources res = context.getPackageManager().getResourcesForApplication(packageName);
			int id = res.getIdentifier("uid", "string", packageName);
			return id == 0 ? null : res.getString(id);
		} catch (Exception e) {
			return null;
		}
	}
}
