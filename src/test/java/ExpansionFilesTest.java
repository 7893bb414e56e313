import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.garbevel.GarbevelMainActivity;
import com.garbevel.activityhandlers.GPServicesActivityHandler;
import com.garbevel.downloader.DownloaderActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ExpansionFilesTest {
	private GarbevelMainActivity mActivity;
	private ExpansionFiles mFiles;

	@Before
	public void launch() {
		mActivity = Robolectric.buildActivity(GarbevelMainActivity.class).setup().get();
		mFiles = new ExpansionFiles();
		// The list is static, so every test registers these same two files and earlier entries
		// only repeat them.
		mFiles.ExpansionFilesAddFile(true, 7, 3);
		mFiles.ExpansionFilesAddFile(false, 7, 2);
	}

	private static File obbFile(String name) {
		// Builds the same path as Helpers.generateSaveFileName does for the package com.garbevel.
		return new File(Environment.getExternalStorageDirectory(), "Android/obb/com.garbevel/" + name);
	}

	private static void write(File file, int size) throws IOException {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// Writes size zero bytes; only the length matters to the delivery check.
		out.write(new byte[size]);
		out.close();
	}

	@Test
	public void deliveredOnlyWhenBothFilesHaveTheirSizes() throws IOException {
		assertFalse(mFiles.ExpansionFilesDelivered());
		write(obbFile("main.7.com.garbevel.obb"), 3);
		assertFalse(mFiles.ExpansionFilesDelivered());
		// A 5-byte patch does not match the registered 2 bytes, so delivery stays false.
		write(obbFile("patch.7.com.garbevel.obb"), 5);
		assertFalse(mFiles.ExpansionFilesDelivered());
		// Rewriting the patch with 2 bytes makes both sizes match.
		write(obbFile("patch.7.com.garbevel.obb"), 2);
		assertTrue(mFiles.ExpansionFilesDelivered());
	}

	@Test
	public void pathsPointAtTheSavedFiles() {
		assertEquals("raw://" + obbFile("main.7.com.garbevel.obb").getPath(), mFiles.ExpansionFilesMainPath());
		assertEquals("raw://" + obbFile("patch.7.com.garbevel.obb").getPath(), mFiles.ExpansionFilesPatchPath());
	}

	@Test
	public void downloadIsRefusedWithoutLicenceAndResultReachesMainActivity() {
		final List<Integer> results = new ArrayList<Integer>();
		mActivity.addActivityListener(new GPServicesActivityHandler() {
			@Override
			public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
				results.add(requestCode);
				results.add(resultCode);
			}
		});
		mFiles.ExpansionFilesStartDownload();
		ShadowActivity.IntentForResult started = shadowOf(mActivity).getNextStartedActivityForResult();
		assertEquals(0, started.requestCode);
		assertEquals(DownloaderActivity.class.getName(), started.intent.getComponent().getClassName());

		// Creating the activity runs the licence check; the test expects it to finish at once with
		// RESULT_CANCELED when there is no licence.
		DownloaderActivity downloader = Robolectric.buildActivity(DownloaderActivity.class, started.intent).create().get();
		assertTrue(downloader.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(downloader).getResultCode());
		// Hands the downloader's result back to the main activity, which forwards it to every
		// listener, including the one added above.
		shadowOf(mActivity).receiveResult(started.intent, shadowOf(downloader).getResultCode(), shadowOf(downloader).getResultIntent());
		assertEquals(Arrays.asList(0, Activity.RESULT_CANCELED), results);
	}
}
