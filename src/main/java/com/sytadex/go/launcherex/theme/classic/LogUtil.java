/*
 * Passes an info message straight to android.util.Log under the given tag.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.util.Log;

public class LogUtil {
	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
