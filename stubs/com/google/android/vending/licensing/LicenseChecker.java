/*
 * Stand-in for com.google.android.vending.licensing.LicenseChecker of the License Verification
 * Library (not served by any registry), with a licence server that always refuses: every check
 * ends in dontAllow(Policy.NOT_LICENSED), on the main thread.
 */
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker {

	private final Handler handler = new Handler(Looper.getMainLooper());

	public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
	}

	public synchronized void checkAccess(final LicenseCheckerCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.dontAllow(Policy.NOT_LICENSED);
			}
		});
	}

	/** Lets go of the pending checks. */
	public synchronized void onDestroy() {
		handler.removeCallbacksAndMessages(null);
	}
}
