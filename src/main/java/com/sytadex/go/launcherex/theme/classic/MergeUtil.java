/*
 * Rebuilds an apk that is bundled in assets as numbered parts. getAttachInfo finds the parts under
 * attach, and doMergeFileTask joins them in index order on a new thread into the app's files
 * directory, then signals the handler.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

public class MergeUtil {
	static final String ATTACH_DIR = "attach";
	static final String FIRST_PART_SUFFIX = ".apk.0";

	/**
	 * 查找assets中附带apk的分段，没有时返回null
	 */
	public static AttachInfo getAttachInfo(Context context) {
		try {
			List<String> files = Arrays.asList(context.getAssets().list(ATTACH_DIR));
			for (String file : files) {
				if (file.endsWith(FIRST_PART_SUFFIX)) {
					AttachInfo info = new AttachInfo();
					// Dropping the last two characters turns NAME.apk.0 into NAME.apk. The loop
					// then takes NAME.apk.0, .1 and so on and stops at the first missing index;
					// only the first .apk.0 file in the listing is used.
					info.mApkName = file.substring(0, file.length() - 2);
					for (int i = 0; files.contains(info.mApkName + "." + i); i++) {
						info.mParts.add(ATTACH_DIR + "/" + info.mApkName + "." + i);
					}
					return info;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 在后台线程把分段按顺序合并成files目录下的NAME.apk，完成后给handler发一条消息
	 */
	public static void doMergeFileTask(final Handler handler, final Context context) {
		new Thread() {
			@Override
			public void run() {
				AttachInfo info = getAttachInfo(context);
				if (info != null) {
					try {
						OutputStream out = new FileOutputStream(new File(context.getFilesDir(), info.mApkName));
						try {
							byte[] buffer = new byte[8192];
							for (String part : info.mParts) {
								InputStream in = context.getAssets().open(part);
								for (int n; (n = in.read(buffer)) > 0;) {
									out.write(buffer, 0, n);
								}
								in.close();
							}
						} finally {
							out.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Message 0 is also sent when no parts were found or an IOException was caught, so
				// the message alone does not tell success from failure.
				handler.sendEmptyMessage(0);
			}
		}.start();
	}
}
