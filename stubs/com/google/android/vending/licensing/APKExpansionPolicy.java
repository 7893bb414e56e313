package com.google.android.vending.licensing;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play licensing's expansion policy: the expansion files that a licence
 * response lists, each an address and a file name. The refusing LicenseChecker stand-in lists
 * none.
 */
public class APKExpansionPolicy {
	/**
	 * Never filled, so count is zero.
	 */
	final List<String> mUrls = new ArrayList<String>();
	final List<String> mFileNames = new ArrayList<String>();

	public int getExpansionURLCount() {
		return mUrls.size();
	}

	public String getExpansionURL(int index) {
		return mUrls.get(index);
	}

	public String getExpansionFileName(int index) {
		return mFileNames.get(index);
	}
}
