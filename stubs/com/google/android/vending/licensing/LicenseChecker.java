package com.google.android.vending.licensing;

import android.content.Context;

/**
 * Stand-in for Google Play's licensing client, which asks a licence server. No server is here, so
 * every check is refused.
 */
public class LicenseChecker {
	/**
	 * The reason given with a refusal: the app is not licensed.
	 */
	static final int NOT_LICENSED = 0x0231;

	public LicenseChecker(Context context, APKExpansionPolicy policy, String encodedPublicKey) {
	}

	public void checkAccess(LicenseCheckerCallback callback) {
		// Refuses at once; no server asked.
		callback.dontAllow(NOT_LICENSED);
	}
}
