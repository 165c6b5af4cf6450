package com.sytadex.go.launcherex.theme.classic;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题附带的apk：assets中按顺序分段存放的attach/NAME.apk.0、attach/NAME.apk.1…
 */
public class AttachInfo {
	/** NAME.apk, the name the joined file gets */
	String mApkName;
	/** asset paths of the parts, in order */
	List<String> mParts = new ArrayList<String>();

	/**
	 * True when at least one part was found under attach.
	 */
	public boolean isAttachApk() {
		return !mParts.isEmpty();
	}
}
