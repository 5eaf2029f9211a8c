/*
 * Stand-in for the ad service's AdListener (com.google.android.gms.ads), written for this project
 * from its callers. The ad service is not part of this build: no ad is ever loaded, so these
 * methods are never called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
