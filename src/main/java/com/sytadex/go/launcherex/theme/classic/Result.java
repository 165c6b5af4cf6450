package com.sytadex.go.launcherex.theme.classic;

import android.content.ComponentName;

/**
 * One installed launcher that can apply this theme.
 */
public class Result {
	public boolean isExist;
	public String packageName;
	public String labelName;
	/**
	 * May be null. startGoLauncher then uses the package's launch intent.
	 */
	public ComponentName componentName;
}
