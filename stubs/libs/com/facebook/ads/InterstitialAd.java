/*
 * Stand-in for the ad service's full-screen ad (ads are not part of this build): nothing to free.
 */
package com.facebook.ads;

public class InterstitialAd {

	public void destroy() {
	}
}
