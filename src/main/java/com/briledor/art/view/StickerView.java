/*
 * Draws one bitmap placed by a centre point, a scale factor and a rotation angle, and lets the
 * user drag it and use two corner controls. Every draw and hit test rebuilds the shared matrix
 * from those four values through updateMatrix, so a change made by moveXY, rotate or zoom shows on
 * the next draw. While inEdit is set, a frame and two filled circles follow the top-left and
 * top-right corners of the transformed bitmap, and a press on them reports onDeleteClick or onTop.
 * A press on the bitmap itself reports onEdit and starts a drag that moves the centre until the
 * finger lifts. The centre starts at zero and gets half of the view's first size added, so the
 * sticker begins in the middle of its view.
 */
package com.briledor.art.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/** A bitmap sticker that can be moved, rotated, zoomed, deleted and brought to the top. */
public class StickerView extends View {

	/** Callbacks for the controls and taps of a sticker. */
	public interface OperationListener {
		void onDeleteClick();

		void onEdit(StickerView stickerView);

		void onEditText(StickerView stickerView);

		void onTop(StickerView stickerView);
	}

	/**
	 * centerX and centerY are the bitmap's centre in view pixels, scale multiplies both axes, and
	 * degrees adds up every rotate call.
	 */
	private float centerX, centerY, scale = 1f, degrees;
	/**
	 * Set by the first onSizeChanged, so the half-size offset is added once and later resizes do
	 * not move the sticker.
	 */
	private boolean placed;
	private Bitmap bitmap;
	private OperationListener operationListener;
	/**
	 * Turns on the frame and both corner controls; when it is false, presses on the controls fall
	 * through to the plain bitmap test.
	 */
	private boolean inEdit;
	/**
	 * Set only by a press inside the bitmap, so ACTION_MOVE moves the sticker only during a drag
	 * that started on it.
	 */
	private boolean dragging;
	private float lastX, lastY;
	/**
	 * 16 dp in pixels: at density 2 the circles are drawn with radius 32 and a press counts if it
	 * lands within 32 pixels of a corner.
	 */
	private final float controlRadius;
	/**
	 * Shared by drawing and hit testing; each user calls updateMatrix first, because the values
	 * may have changed since the last rebuild.
	 */
	private final Matrix matrix = new Matrix();
	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint topPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path framePath = new Path();

	public StickerView(Context context, InforEditTextView inforEditTextView, boolean isText) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		controlRadius = 16 * density;
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(2 * density);
		framePaint.setColor(Color.DKGRAY);
		deletePaint.setStyle(Paint.Style.FILL);
		deletePaint.setColor(Color.RED);
		topPaint.setStyle(Paint.Style.FILL);
		topPaint.setColor(Color.BLUE);
	}

	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		invalidate();
	}

	public void setOperationListener(OperationListener operationListener) {
		this.operationListener = operationListener;
	}

	public void setInEdit(boolean inEdit) {
		this.inEdit = inEdit;
		invalidate();
	}

	/**
	 * Offsets add to the centre, so a call made before the first layout still counts once the
	 * half-size is added.
	 */
	public void moveXY(float dx, float dy) {
		centerX += dx;
		centerY += dy;
		invalidate();
	}

	public void rotate(float degrees) {
		this.degrees += degrees;
		invalidate();
	}

	/**
	 * Factors multiply, so two zoom(1.02) calls give scale 1.0404.
	 */
	public void zoom(float factor) {
		scale *= factor;
		invalidate();
	}

	/**
	 * For a 300 x 200 view the centre becomes (150, 100) plus any moves made before this call.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (!placed) {
			centerX += w / 2f;
			centerY += h / 2f;
			placed = true;
		}
	}

	/**
	 * Moves the bitmap centre to the origin, scales and rotates about it, then moves it to
	 * (centerX, centerY). For a 40 x 40 bitmap at scale 1, angle 0 and centre (150, 100), corner
	 * (0, 0) maps to (130, 80).
	 */
	private void updateMatrix() {
		matrix.reset();
		matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
		matrix.postScale(scale, scale);
		matrix.postRotate(degrees);
		matrix.postTranslate(centerX, centerY);
	}

	/** Corners of the bitmap rect in view coordinates: TL, TR, BR, BL as x,y pairs. */
	private float[] mappedCorners() {
		// Calling updateMatrix here also leaves the matrix current, which onDraw then uses to draw
		// the bitmap.
		float bw = bitmap.getWidth();
		float bh = bitmap.getHeight();
		float[] pts = { 0, 0, bw, 0, bw, bh, 0, bh };
		updateMatrix();
		matrix.mapPoints(pts);
		return pts;
	}

	/**
	 * Uses the corners computed on the line before drawBitmap, so the frame and circles line up
	 * with the drawn bitmap.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap == null) {
			return;
		}
		float[] pts = mappedCorners();
		canvas.drawBitmap(bitmap, matrix, bitmapPaint);
		if (inEdit) {
			framePath.reset();
			framePath.moveTo(pts[0], pts[1]);
			framePath.lineTo(pts[2], pts[3]);
			framePath.lineTo(pts[4], pts[5]);
			framePath.lineTo(pts[6], pts[7]);
			framePath.close();
			canvas.drawPath(framePath, framePaint);
			// Red circle on the top-left corner is the delete control and blue on the top-right is
			// the to-top control; both turn with the sticker because they sit on mapped corners.
			canvas.drawCircle(pts[0], pts[1], controlRadius, deletePaint);
			canvas.drawCircle(pts[2], pts[3], controlRadius, topPaint);
		}
	}

	/**
	 * Compares squared distances, so no square root is needed and a point exactly on the rim
	 * counts as a hit.
	 */
	private boolean withinControl(float x, float y, float cx, float cy) {
		float dx = x - cx;
		float dy = y - cy;
		return dx * dx + dy * dy <= controlRadius * controlRadius;
	}

	/**
	 * Maps the touch back into bitmap pixels with the inverse matrix and tests it against the
	 * bitmap's own bounds, which handles any rotation. A scale of zero makes the matrix
	 * non-invertible, and then nothing counts as a hit.
	 */
	private boolean insideBitmap(float x, float y) {
		updateMatrix();
		Matrix inverse = new Matrix();
		if (!matrix.invert(inverse)) {
			return false;
		}
		float[] p = { x, y };
		inverse.mapPoints(p);
		return p[0] >= 0 && p[0] <= bitmap.getWidth() && p[1] >= 0 && p[1] <= bitmap.getHeight();
	}

	/**
	 * Without a bitmap, every event is refused.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		// The delete control is tested first, then the to-top control, then the bitmap. A press in
		// both a control and the bitmap therefore only fires the control and starts no drag.
		case MotionEvent.ACTION_DOWN:
			float[] pts = mappedCorners();
			if (inEdit && withinControl(x, y, pts[0], pts[1])) {
				if (operationListener != null) {
					operationListener.onDeleteClick();
				}
				return true;
			}
			if (inEdit && withinControl(x, y, pts[2], pts[3])) {
				if (operationListener != null) {
					operationListener.onTop(this);
				}
				return true;
			}
			if (insideBitmap(x, y)) {
				if (operationListener != null) {
					operationListener.onEdit(this);
				}
				lastX = x;
				lastY = y;
				dragging = true;
				return true;
			}
			// Returning false for a press outside this sticker lets the parent ViewGroup offer the
			// press to the views below it, so a sticker covered by another can still be tapped.
			return false;
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				return false;
			}
			// The move is relative to the previous event: a press at (150, 100) then a move to
			// (210, 100) shifts the centre by 60 on x.
			moveXY(x - lastX, y - lastY);
			lastX = x;
			lastY = y;
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Up and cancel report true only if a drag was running, and always clear the flag.
			boolean wasDragging = dragging;
			dragging = false;
			return wasDragging;
		default:
			return false;
		}
	}
}
