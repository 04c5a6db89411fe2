/*
 * Stand-in for com.google.android.vending.licensing.LicenseCheckerCallback of the License
 * Verification Library (not served by any registry): what the checker reports to.
 */
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {
	void allow(int reason);

	void dontAllow(int reason);

	void applicationError(int errorCode);
}
