/*
 * Stand-in for the SpinKit library's ThreeBounce, which no package registry serves: three dots in
 * a row, each growing and shrinking in turn as the level runs through one turn.
 */
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class ThreeBounce extends Sprite {

	public ThreeBounce() {
		paint.setColor(Color.GRAY);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		float radius = Math.min(bounds.width() / 6f, bounds.height() / 2f);
		for (int i = 0; i < 3; i++) {
			// Each dot is a third of a turn behind the one before it.
			double phase = 2 * Math.PI * (getLevel() / 10000f - i / 3f);
			float scale = (float) (0.5 + 0.5 * Math.max(0, Math.sin(phase)));
			canvas.drawCircle(bounds.left + bounds.width() * (2 * i + 1) / 6f, bounds.exactCenterY(),
					radius * scale, paint);
		}
	}
}
