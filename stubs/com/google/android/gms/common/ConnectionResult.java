package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for Google Play services' connection result: an error code and, where the user can
 * fix it, the screen that resolves it.
 */
public class ConnectionResult {
	public static final int SIGN_IN_REQUIRED = 4;

	private final int mErrorCode;
	private final Intent mResolution;

	public ConnectionResult(int errorCode, Intent resolution) {
		mErrorCode = errorCode;
		mResolution = resolution;
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public boolean hasResolution() {
		return mResolution != null;
	}

	public void startResolutionForResult(Activity activity, int requestCode) {
		activity.startActivityForResult(mResolution, requestCode);
	}
}
