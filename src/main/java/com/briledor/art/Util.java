/*
 * Extends com.briledor.art.lib.Util so the app reaches both sets of static helpers through one
 * class name. Each createX method builds a new view and hands it to place with a fixed gravity, so
 * the gravity alone decides which sides l and t push from; several of them share a gravity and
 * build identical layouts. The bitmap helpers scale a bitmap, decode an asset or draw a laid-out
 * view.
 */
package com.briledor.art;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * The view builders and bitmap helpers of the app's screens; the file helpers and the placing
 * rule (place) come from com.briledor.art.lib.Util.
 */
public class Util extends com.briledor.art.lib.Util {

	/**
	 * Top-left, so l and t are the left and top margins from the parent's corner.
	 */
	public static FrameLayout createLayer(Context context, int l, int t, int w, int h) {
		return place(new FrameLayout(context), Gravity.TOP | Gravity.LEFT, l, t, w, h);
	}

	/**
	 * Gravity.TOP has no horizontal bits, so place sets leftMargin from l and FrameLayout puts the
	 * view at the left; createFrameTop builds the same layout.
	 */
	public static FrameLayout createLayerTop(Context context, int l, int t, int w, int h) {
		return place(new FrameLayout(context), Gravity.TOP, l, t, w, h);
	}

	/**
	 * With BOTTOM, t becomes the bottom margin and lifts the view up from the bottom edge;
	 * createFrameBottom matches it.
	 */
	public static FrameLayout createLayerBottom(Context context, int l, int t, int w, int h) {
		return place(new FrameLayout(context), Gravity.BOTTOM, l, t, w, h);
	}

	public static FrameLayout createLayerLeft(Context context, int l, int t, int w, int h) {
		// Centred vertically, so t, set as the top margin, moves the view down from the middle.
		return place(new FrameLayout(context), Gravity.LEFT | Gravity.CENTER_VERTICAL, l, t, w, h);
	}

	public static FrameLayout createLayerRight(Context context, int l, int t, int w, int h) {
		// RIGHT makes l the right margin, measured in from the right edge; t still moves the view
		// down from the vertical middle.
		return place(new FrameLayout(context), Gravity.RIGHT | Gravity.CENTER_VERTICAL, l, t, w, h);
	}

	public static FrameLayout createFrameTop(Context context, int l, int t, int w, int h) {
		return place(new FrameLayout(context), Gravity.TOP, l, t, w, h);
	}

	public static FrameLayout createFrameBottom(Context context, int l, int t, int w, int h) {
		return place(new FrameLayout(context), Gravity.BOTTOM, l, t, w, h);
	}

	public static FrameLayout createFrameCenter(Context context, int l, int t, int w, int h) {
		// Both axes are centred, so l and t move the view right and down from the centre.
		return place(new FrameLayout(context), Gravity.CENTER, l, t, w, h);
	}

	/**
	 * Centred; l shifts it right of the centre, or left when negative.
	 */
	public static ImageView createImageView(Context context, int l, int t, int w, int h) {
		return place(new ImageView(context), Gravity.CENTER, l, t, w, h);
	}

	public static ImageView createImageViewLeft(Context context, int l, int t, int w, int h) {
		return place(new ImageView(context), Gravity.LEFT | Gravity.CENTER_VERTICAL, l, t, w, h);
	}

	public static ImageView createImageViewRight(Context context, int l, int t, int w, int h) {
		return place(new ImageView(context), Gravity.RIGHT | Gravity.CENTER_VERTICAL, l, t, w, h);
	}

	public static ImageView createImageViewLeftTOP(Context context, int l, int t, int w, int h) {
		return place(new ImageView(context), Gravity.LEFT | Gravity.TOP, l, t, w, h);
	}

	public static ImageView createImageViewRightTOP(Context context, int l, int t, int w, int h) {
		return place(new ImageView(context), Gravity.RIGHT | Gravity.TOP, l, t, w, h);
	}

	public static ImageView createImageViewLeftBOTTOM(Context context, int l, int t, int w, int h) {
		return place(new ImageView(context), Gravity.LEFT | Gravity.BOTTOM, l, t, w, h);
	}

	public static ImageView createImageViewRightBOTOOM(Context context, int l, int t, int w, int h) {
		// The same gravity as createImageViewBottomRight, since the order of OR'd flags makes no
		// difference.
		return place(new ImageView(context), Gravity.RIGHT | Gravity.BOTTOM, l, t, w, h);
	}

	public static ImageView createImageViewBottomRight(Context context, int l, int t, int w, int h) {
		return place(new ImageView(context), Gravity.BOTTOM | Gravity.RIGHT, l, t, w, h);
	}

	public static Button createImageViewButton(Context context, int l, int t, int w, int h) {
		// Gives a Button, centred like createImageView, with l and t moving it from the centre.
		return place(new Button(context), Gravity.CENTER, l, t, w, h);
	}

	/**
	 * The bitmap scaled to newWidth x newHeight; note the height comes first.
	 */
	public static Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
		// Filtering is on, so the scale smooths rather than taking nearest pixels;
		// getResizedBitmap(bm, 200, 100) gives a bitmap 100 wide and 200 tall.
		return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
	}

	/**
	 * The asset decoded, or null when it can't be read.
	 */
	public static Bitmap getBitmapFromAsset(Context context, String path) {
		try {
			InputStream in = context.getAssets().open(path);
			// decodeStream returns null for bytes it can't decode, so an asset that opens can
			// still give null.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Draws the view as it is laid out now into a new bitmap of its size.
	 */
	public static Bitmap getBitmapFromView(View view) {
		// A width or height of 0 makes createBitmap throw, so the view must already be laid out.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
