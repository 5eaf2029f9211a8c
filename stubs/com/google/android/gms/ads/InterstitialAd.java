/*
 * Stand-in for the ad service's InterstitialAd (com.google.android.gms.ads), written for this
 * project from its callers. It never loads an ad: isLoaded() is always false and show() does
 * nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
	private String mAdUnitId;
	private AdListener mAdListener;

	/**
	 * The context is ignored here, unlike in the real class.
	 */
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		mAdListener = adListener;
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
