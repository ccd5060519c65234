/*
 * Shows a bitmap fitted and centred in the view, and lets the user pan it with one finger and
 * pinch-zoom it between minZoom and maxZoom, all through one Matrix used as the image matrix.
 * onMeasure computes the fit scale, the centring margins and the content size at zoom 1. Each
 * touch event goes to the ScaleGestureDetector first; its listener rescales the matrix and updates
 * zoom and the pan limits. Drags are then applied, clamped so the content edges stay at or beyond
 * the view edges. setImageBitmap supplies the bitmap size that onMeasure reads.
 */
package com.garlano.easydraw.custom.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.garlano.easydraw.util.Logger;

/**
 * 此类是一个功能增强的ImageView,主要区别在于支持手势操作,比如放大缩小拖动
 */
public class ZoomImageView extends ImageView implements View.OnTouchListener {
	private static final String TAG = ZoomImageView.class.getSimpleName();

	private float viewWidth;
	private float viewHeight;

	/**
	 * Size of the fitted image at zoom 1: the view size minus both centring margins.
	 */
	private float contentWidth;
	private float contentHeight;

	private float bitmapWidth;
	private float bitmapHeight;

	private Matrix matrix = new Matrix();

	private float[] matrixValues;

	private ScaleGestureDetector scaleDetector;

	private float minZoom = 1.f;
	private float maxZoom = 3.f;

	private float zoom = 1.f;
	/**
	 * How far the zoomed content overhangs the view, which works out to contentWidth * zoom -
	 * viewWidth; the matrix translation is kept within [-minOffset, 0] on each axis.
	 */
	private float minOffsetX;
	private float minOffsetY;

	private Context context;

	private float offsetX;
	private float offsetY;

	private PointF lastTouch = new PointF();
	private PointF downPoint = new PointF();
	/**
	 * 0 is idle, 1 is dragging after ACTION_DOWN, and 2 is set when a pinch begins; only mode 1
	 * pans.
	 */
	private int touchMode = 0;

	public ZoomImageView(Context context) {
		super(context);
		Logger.info(TAG, "");
		this.context = context;
		// In the layout editor the constructor stops here, so no gesture detector or touch
		// listener is installed.
		if (isInEditMode()) {
			return;
		}
		initialize();
	}

	private void initialize() {
		super.setClickable(true);
		scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
		matrix.setTranslate(1f, 1f);
		matrixValues = new float[9];
		setImageMatrix(matrix);
		setOnTouchListener(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);

		float scale;
		// Example: a 1000x800 view and a 500x500 bitmap give scaleX 2 and scaleY 1.6, so scale is
		// 1.6 and the image is 800x800.
		float scaleX = viewWidth / bitmapWidth;
		float scaleY = viewHeight / bitmapHeight;
		scale = Math.min(scaleX, scaleY);
		matrix.setScale(scale, scale);
		setImageMatrix(matrix);
		// Each measure pass resets zoom to 1.
		zoom = 1;

		// Center the image
		float redundantYSpace = viewHeight - (scale * bitmapHeight);
		// In that example the X margin is (1000 - 800) / 2 = 100 and the Y margin is 0, so
		// contentWidth is 800; minOffsetX is -200 at zoom 1 and 600 at zoom 2.
		float redundantXSpace = viewWidth - (scale * bitmapWidth);
		redundantYSpace /= 2;
		redundantXSpace /= 2;

		matrix.postTranslate(redundantXSpace, redundantYSpace);

		offsetX = redundantXSpace;
		offsetY = redundantYSpace;

		contentWidth = viewWidth - (2 * offsetX);
		contentHeight = viewHeight - (2 * offsetY);
		minOffsetX = (viewWidth * zoom) - viewWidth - 2 * offsetX * zoom;
		minOffsetY = (viewHeight * zoom) - viewHeight - 2 * offsetY * zoom;
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		setScaleType(ScaleType.MATRIX);

		// The detector sees the event first, so its listener may already have moved the matrix
		// before the translation is read below.
		scaleDetector.onTouchEvent(event);
		matrix.getValues(matrixValues);
		float x = matrixValues[Matrix.MTRANS_X];
		float y = matrixValues[Matrix.MTRANS_Y];
		PointF curr = new PointF(event.getX(), event.getY());
		float dragX = 0, dragY = 0;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouch.set(event.getX(), event.getY());
			downPoint.set(lastTouch);
			touchMode = 1;
			break;
		case MotionEvent.ACTION_MOVE:
			// handle dragging here
			if (touchMode == 1) {

				dragX = curr.x - lastTouch.x;
				dragY = curr.y - lastTouch.y;

				float width = Math.round(contentWidth * zoom);
				float height = Math.round(contentHeight * zoom);
				// If the zoomed content is narrower than the view, horizontal drag is dropped and
				// only vertical drag is clamped; the next branch does the reverse for short
				// content. Example: y = -500, minOffsetY = 600 and dragY = -200 give -700, past
				// -600, so dragY becomes -100.
				if (width < viewWidth) {
					dragX = 0;
					if (y + dragY > 0)
						dragY = -y;
					else if (y + dragY < -minOffsetY)
						dragY = -(y + minOffsetY);

				} else if (height < viewHeight) {
					dragY = 0;
					if (x + dragX > 0)
						dragX = -x;
					else if (x + dragX < -minOffsetX)
						dragX = -(x + minOffsetX);
				} else {
					if (x + dragX > 0)
						dragX = -x;
					else if (x + dragX < -minOffsetX)
						dragX = -(x + minOffsetX);

					if (y + dragY > 0)
						dragY = -y;
					else if (y + dragY < -minOffsetY)
						dragY = -(y + minOffsetY);
				}
				matrix.postTranslate(dragX, dragY);
				lastTouch.set(curr.x, curr.y);
			}
			break;
		case MotionEvent.ACTION_UP:
			touchMode = 0;
			// A release within 3 px of the down point on both axes is a tap: 2 px of travel
			// clicks, 3 px does not.
			int xDiff = (int) Math.abs(curr.x - downPoint.x);
			int yDiff = (int) Math.abs(curr.y - downPoint.y);
			if (xDiff < 3 && yDiff < 3)
				performClick();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Only a fresh ACTION_DOWN starts dragging again.
			touchMode = 0;
			break;
		}

		setImageMatrix(matrix);
		invalidate();
		return true;
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScaleBegin(final ScaleGestureDetector detector) {
			touchMode = 2;
			return true;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// Each scale event changes zoom by at most 5%, so a factor of 1.2 becomes 1.05.
			float delta = (float) Math.min(Math.max(0.95f, detector.getScaleFactor()), 1.05);
			float origZoom = zoom;

			zoom *= delta;
			// At a limit, delta is recomputed so the matrix lands exactly on it: 2.9 * 1.05 =
			// 3.045, so zoom becomes 3 and delta 3 / 2.9.
			if (zoom > maxZoom) {
				zoom = maxZoom;
				delta = maxZoom / origZoom;
			} else if (zoom < minZoom) {
				zoom = minZoom;
				delta = minZoom / origZoom;
			}

			minOffsetX = (viewWidth * zoom) - viewWidth - 2 * offsetX * zoom;
			minOffsetY = (viewHeight * zoom) - viewHeight - 2 * offsetY * zoom;

			// If the content does not exceed the view on some axis, it scales about the view
			// centre, and shrinking clamps one axis: vertical when the width is narrower, else
			// horizontal.
			if (contentWidth * zoom <= viewWidth || contentHeight * zoom <= viewHeight) {
				matrix.postScale(delta, delta, viewWidth / 2, viewHeight / 2);

				if (delta < 1) {
					matrix.getValues(matrixValues);
					float x = matrixValues[Matrix.MTRANS_X];
					float y = matrixValues[Matrix.MTRANS_Y];

					if (delta < 1) {
						if (Math.round(contentWidth * zoom) < viewWidth) {
							if (y < -minOffsetY)
								matrix.postTranslate(0, -(y + minOffsetY));
							else if (y > 0)
								matrix.postTranslate(0, -y);
						} else {
							if (x < -minOffsetX)
								matrix.postTranslate(-(x + minOffsetX), 0);
							else if (x > 0)
								matrix.postTranslate(-x, 0);
						}
					}
				}
			} else {
				// Content larger on both axes scales about the pinch focus, and shrinking pulls
				// both translations back within range.
				matrix.postScale(delta, delta, detector.getFocusX(), detector.getFocusY());
				matrix.getValues(matrixValues);
				float x = matrixValues[Matrix.MTRANS_X];
				float y = matrixValues[Matrix.MTRANS_Y];
				if (delta < 1f) {
					if (x < -minOffsetX)
						matrix.postTranslate(-(x + minOffsetX), 0);
					else if (x > 0)
						matrix.postTranslate(-x, 0);

					if (y < -minOffsetY)
						matrix.postTranslate(0, -(y + minOffsetY));
					else if (y > 0)
						matrix.postTranslate(0, -y);
				}
			}
			return true;
		}
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		// A null bitmap keeps the previous size.
		if (bm != null) {
			this.bitmapWidth = bm.getWidth();
			this.bitmapHeight = bm.getHeight();
		}
	}

	public void setMaxZoom(float x) {
		maxZoom = x;
	}

}
