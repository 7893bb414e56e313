/*
 * Checks the licence on create and, when it is allowed, downloads each expansion URL that the
 * APKExpansionPolicy filled in, on a background thread, writing each one to its save path.
 * Download, refusal and error all end in finishWith, which sets the result and finishes on the UI
 * thread. The policy field is shared: the checker fills it and allow reads it, so allow depends on
 * the check having run first.
 */
package com.garbevel.downloader;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.licensing.APKExpansionPolicy;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the app's expansion files from Google Play. Their addresses come only in the licence
 * response, so the licence is checked first. Finishes with RESULT_OK once every listed file is
 * saved, and with RESULT_CANCELED on a refusal or an error.
 */
public class DownloaderActivity extends Activity implements LicenseCheckerCallback {
	/**
	 * Filled in by the licence check; allow reads the URL count, the URLs and the file names from
	 * it.
	 */
	private final APKExpansionPolicy mPolicy = new APKExpansionPolicy();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new LicenseChecker(this, mPolicy, ExpansionFilesSettings.BASE64_PUBLIC_KEY).checkAccess(this);
	}

	@Override
	public void allow(int reason) {
		// Downloads off the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				int result = RESULT_OK;
				try {
					// With a count of zero nothing is fetched and the activity finishes with
					// RESULT_OK. The first IOException ends the loop, so later files are not
					// fetched, while files already written stay on disk.
					for (int i = 0; i < mPolicy.getExpansionURLCount(); i++) {
						download(mPolicy.getExpansionURL(i), Helpers.generateSaveFileName(DownloaderActivity.this, mPolicy.getExpansionFileName(i)));
					}
				} catch (IOException e) {
					Log.e("DownloaderActivity", "Download failed", e);
					result = RESULT_CANCELED;
				}
				finishWith(result);
			}
		}).start();
	}

	@Override
	public void dontAllow(int reason) {
		Log.i("DownloaderActivity", "Licence refused: " + reason);
		finishWith(RESULT_CANCELED);
	}

	@Override
	public void applicationError(int errorCode) {
		Log.e("DownloaderActivity", "Licence check error: " + errorCode);
		finishWith(RESULT_CANCELED);
	}

	private void finishWith(final int resultCode) {
		// setResult and finish are posted to the UI thread because the worker thread in allow
		// calls this method, as do the licence callbacks.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setResult(resultCode);
				finish();
			}
		});
	}

	private static void download(String url, String path) throws IOException {
		File file = new File(path);
		// Creates the folder path first, since FileOutputStream fails when the parent directory
		// does not exist.
		file.getParentFile().mkdirs();
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				// Copies in chunks of 8192 bytes and writes only the count that read returned, so
				// a final short read of, say, 100 bytes writes 100 bytes, not the whole buffer; -1
				// marks the end of the stream.
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			} finally {
				out.close();
				in.close();
			}
		} finally {
			// Runs even when opening or copying throws.
			connection.disconnect();
		}
	}
}
