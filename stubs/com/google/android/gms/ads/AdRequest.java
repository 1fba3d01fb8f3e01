/*
 * Stand-in for the Google Mobile Ads request (the ad service is not part of this app): built and
 * handed to AdView.loadAd, which loads nothing.
 */
package com.google.android.gms.ads;

public final class AdRequest {

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
