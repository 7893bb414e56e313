package com.google.android.vending.licensing;

/**
 * Stand-in for Google Play licensing's callback: the answer to a licence check.
 */
public interface LicenseCheckerCallback {
	void allow(int reason);
	void dontAllow(int reason);
	void applicationError(int errorCode);
}
