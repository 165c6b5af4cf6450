/*
 * Checks that an apk split into numbered asset parts is joined in the files directory before
 * Classic opens ViewPageActivity. AttachedClassic serves its assets from a temporary zip through
 * the static sAttachAssets, which is set before the activity is built. Parts 0 and 1 give "hello
 * world", while part 3, past the missing part 2, is left out.
 */
package com.sytadex.go.launcherex.theme.classic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MergeUtilTest {
	/**
	 * Static, so that the subclass Robolectric builds with no arguments can reach it; it is
	 * assigned before the build.
	 */
	static AssetManager sAttachAssets;

	/** Classic as a theme that carries an attached apk in its assets. */
	public static class AttachedClassic extends Classic {
		@Override
		public AssetManager getAssets() {
			return sAttachAssets;
		}
	}

	@Test
	public void attachedPartsAreJoinedInOrderThenTheThemeScreenOpens() throws Exception {
		// With the app's own assets getAttachInfo finds nothing and returns null.
		assertNull("the app ships no attachment", MergeUtil.getAttachInfo(RuntimeEnvironment.getApplication()));
		File zip = File.createTempFile("attach", ".zip");
		zip.deleteOnExit();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			// the parts out of order, and one past a gap that isn't part of the file
			for (String[] part : new String[][] { { "1", "world" }, { "0", "hello " }, { "3", "!" } }) {
				out.putNextEntry(new ZipEntry("assets/attach/extra.apk." + part[0]));
				out.write(part[1].getBytes("UTF-8"));
			}
		}
		// AssetManager is built and given the zip as an asset path by reflection, so the zip's
		// "assets/attach/..." entries are served as assets.
		sAttachAssets = AssetManager.class.getDeclaredConstructor().newInstance();
		ReflectionHelpers.callInstanceMethod(sAttachAssets, "addAssetPath",
				ReflectionHelpers.ClassParameter.from(String.class, zip.getPath()));

		Classic classic = Robolectric.buildActivity(AttachedClassic.class).setup().get();
		File merged = new File(classic.getFilesDir(), "extra.apk");
		// The merge runs off the main thread; idleUntil sleeps and drains the looper until Classic
		// finishes, for at most 5 seconds.
		StartApp.idleUntil(classic::isFinishing, 5000);

		assertArrayEquals("hello world".getBytes("UTF-8"), Files.readAllBytes(merged.toPath()));
		assertEquals(ViewPageActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}
}
