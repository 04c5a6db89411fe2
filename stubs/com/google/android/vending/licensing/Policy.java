/*
 * Stand-in for com.google.android.vending.licensing.Policy of the License Verification Library
 * (not served by any registry): the answer codes of the licence server.
 */
package com.google.android.vending.licensing;

public interface Policy {
	/** the server's answer for a user who has not bought the app */
	int NOT_LICENSED = 0x0231;
}
