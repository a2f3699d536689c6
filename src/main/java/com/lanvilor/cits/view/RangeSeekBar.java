/*
 * Lets the user pick a range between two fixed bounds by dragging two thumbs along a line.
 * Positions are kept as fractions from 0 to 1 and are turned into values of type T only when read.
 * They are turned into screen x only when drawing or handling touches. A touch picks the nearer
 * thumb, a move updates its fraction with min never above max, and the listener gets both values
 * only when the finger lifts or the gesture is cancelled.
 */
package com.lanvilor.cits.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * 两个滑块选一个区间的SeekBar（酒店价格区间），松手时回调选中的最小值和最大值
 */
public class RangeSeekBar<T extends Number> extends View {

	/**
	 * In dp; the constructor converts this to pixels once.
	 */
	private static final int THUMB_RADIUS = 12; // dp

	/**
	 * Kept only so normalizedToValue can check whether T is Integer.
	 */
	private final T absoluteMinValue;
	private final double absoluteMinValuePrim;
	private final double absoluteMaxValuePrim;
	/**
	 * The two fractions always satisfy 0 <= min <= max <= 1. The setters and the touch handling
	 * all clamp to keep this true.
	 */
	private double normalizedMinValue = 0d;
	private double normalizedMaxValue = 1d;

	// 0 没按住，1 最小值滑块，2 最大值滑块
	private int pressedThumb = 0;
	/**
	 * Optional; called only on release or cancel, not during a drag.
	 */
	private OnRangeSeekBarChangeListener<T> listener;

	/**
	 * In pixels. It sets the thumb size, the track inset at both ends, the touch radius and the
	 * stroke width.
	 */
	private final float thumbRadius;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
		super(context);
		this.absoluteMinValue = absoluteMinValue;
		absoluteMinValuePrim = absoluteMinValue.doubleValue();
		absoluteMaxValuePrim = absoluteMaxValue.doubleValue();
		thumbRadius = THUMB_RADIUS * context.getResources().getDisplayMetrics().density;
	}

	public T getSelectedMinValue() {
		return normalizedToValue(normalizedMinValue);
	}

	public T getSelectedMaxValue() {
		return normalizedToValue(normalizedMaxValue);
	}

	public void setSelectedMinValue(T value) {
		// Clamped between 0 and the current maximum. To widen a range upward, set the maximum
		// first, or the minimum is held at the old maximum.
		normalizedMinValue = Math.max(0d, Math.min(normalizedMaxValue, valueToNormalized(value)));
		invalidate();
	}

	public void setSelectedMaxValue(T value) {
		// Clamped between the current minimum and 1, so set a lower minimum first when moving the
		// range down.
		normalizedMaxValue = Math.min(1d, Math.max(normalizedMinValue, valueToNormalized(value)));
		invalidate();
	}

	public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
		this.listener = listener;
	}

	@SuppressWarnings("unchecked")
	private T normalizedToValue(double normalized) {
		// Interpolates between the bounds. For 0..1000 and a fraction of 0.3333, v is 333.3.
		double v = absoluteMinValuePrim + normalized * (absoluteMaxValuePrim - absoluteMinValuePrim);
		if (absoluteMinValue instanceof Integer) {
			// An Integer bound rounds the value, so 333.3 becomes 333; any other T gives a Double.
			return (T) Integer.valueOf((int) Math.round(v));
		}
		return (T) Double.valueOf(v);
	}

	private double valueToNormalized(T value) {
		// Equal bounds would divide by zero, so every value maps to 0.
		if (absoluteMaxValuePrim == absoluteMinValuePrim) {
			return 0d;
		}
		// Values outside the bounds give fractions below 0 or above 1, and the setters clamp them.
		return (value.doubleValue() - absoluteMinValuePrim) / (absoluteMaxValuePrim - absoluteMinValuePrim);
	}

	private float normalizedToScreen(double normalized) {
		// The track is inset by one radius at each end, so the thumbs stay fully visible. For
		// example, a width of 500 and a radius of 30 put 0.5 at 30 + 0.5 × 440 = 250.
		return (float) (thumbRadius + normalized * (getWidth() - 2 * thumbRadius));
	}

	private double screenToNormalized(float x) {
		float width = getWidth() - 2 * thumbRadius;
		// Before layout the width is 0, so any touch maps to 0.
		if (width <= 0) {
			return 0d;
		}
		// Touches beyond either end clamp to 0 or 1.
		return Math.min(1d, Math.max(0d, (x - thumbRadius) / width));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With no width limit, the bar is 20 thumb radii wide; otherwise it takes the width it is
		// given.
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? (int) (thumbRadius * 20)
				: MeasureSpec.getSize(widthMeasureSpec);
		// Tall enough for one thumb plus the vertical padding.
		int height = (int) (thumbRadius * 2 + getPaddingTop() + getPaddingBottom());
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float y = getHeight() / 2f;
		float minX = normalizedToScreen(normalizedMinValue);
		float maxX = normalizedToScreen(normalizedMaxValue);
		paint.setStrokeWidth(thumbRadius / 3);
		paint.setColor(Color.parseColor("#cccccc"));
		// The whole track is drawn first, then the selected part over it, then both thumbs on top.
		canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, paint);
		paint.setColor(Color.parseColor("#1abc9c"));
		canvas.drawLine(minX, y, maxX, y, paint);
		// The pressed thumb is filled with the accent colour; the other is white.
		drawThumb(canvas, minX, y, pressedThumb == 1);
		drawThumb(canvas, maxX, y, pressedThumb == 2);
	}

	private void drawThumb(Canvas canvas, float x, float y, boolean pressed) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(pressed ? Color.parseColor("#1abc9c") : Color.WHITE);
		canvas.drawCircle(x, y, thumbRadius - 1, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setColor(Color.parseColor("#1abc9c"));
		canvas.drawCircle(x, y, thumbRadius - 1, paint);
		// Leaves the paint in FILL so the next thumb's fill is drawn correctly.
		paint.setStyle(Paint.Style.FILL);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 按住离手指近的滑块，两个重叠时往右按动最大值、往左按动最小值
			float minDistance = Math.abs(event.getX() - normalizedToScreen(normalizedMinValue));
			float maxDistance = Math.abs(event.getX() - normalizedToScreen(normalizedMaxValue));
			// A touch more than two radii from both thumbs returns false, so the rest of the
			// gesture is not delivered here.
			if (Math.min(minDistance, maxDistance) > thumbRadius * 2) {
				return false;
			}
			// On a tie, which happens only when the thumbs overlap, a touch left of them grabs the
			// minimum thumb and any other grabs the maximum. So dragging left moves the minimum
			// and dragging right moves the maximum.
			if (minDistance < maxDistance
					|| (minDistance == maxDistance && event.getX() < normalizedToScreen(normalizedMinValue))) {
				pressedThumb = 1;
			} else {
				pressedThumb = 2;
			}
			if (getParent() != null) {
				// Stops a scrolling parent from taking over the drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (pressedThumb == 1) {
				// The minimum cannot pass the maximum, so dragging it beyond the other thumb
				// leaves them together.
				normalizedMinValue = Math.min(normalizedMaxValue, screenToNormalized(event.getX()));
			} else if (pressedThumb == 2) {
				normalizedMaxValue = Math.max(normalizedMinValue, screenToNormalized(event.getX()));
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only a gesture that grabbed a thumb notifies the listener; the values are converted
			// to T here.
			if (pressedThumb != 0) {
				pressedThumb = 0;
				invalidate();
				if (listener != null) {
					listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
				}
			}
			return true;
		}
		// Other actions go to the default View handling.
		return super.onTouchEvent(event);
	}

	public interface OnRangeSeekBarChangeListener<T> {
		public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
	}
}
