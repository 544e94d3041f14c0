/*
 * Stand-in for the ad service's banner sizes (ads are not part of this build); the height in dp,
 * and in pixels on this screen, which the app reads to leave room for a banner. A smart banner is
 * 32, 50 or 90 dp tall, by the screen's height in dp (up to 400, up to 720, above).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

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

	public int getHeightInPixels(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		float screen = metrics.heightPixels / metrics.density;
		int dp = height != -2 ? height : screen <= 400 ? 32 : screen <= 720 ? 50 : 90;
		return Math.round(dp * metrics.density);
	}
}
