/*
 * Stand-in for the ad service's banner sizes (ads are not part of this build); the height in dp,
 * which the app reads to leave room for a banner.
 */
package com.google.android.gms.ads;

public class AdSize {

	public static final AdSize BANNER = new AdSize(50);
	public static final AdSize SMART_BANNER = new AdSize(-2);

	private final int height;

	private AdSize(int height) {
		this.height = height;
	}

	public int getHeight() {
		return height;
	}
}
