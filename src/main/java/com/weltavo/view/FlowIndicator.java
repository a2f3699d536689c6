/*
 * Draws a row of dots, one per page, with the selected dot white and the rest gray. setCount
 * changes how many dots there are and so requests a new layout, while setSeletion only redraws.
 * Sizes are fixed in dp and converted to pixels once, in the constructor.
 */
package com.weltavo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 翻页指示点：一页一个圆点，当前页的点高亮
 */
public class FlowIndicator extends View {

	private static final int RADIUS = 4; // dp
	private static final int SPACE = 8; // dp，点与点之间的距离

	private int count;
	private int seletion;
	private float radius;
	private float space;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public FlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		radius = RADIUS * density;
		space = SPACE * density;
	}

	public void setCount(int count) {
		this.count = count;
		requestLayout();
		invalidate();
	}

	public void setSeletion(int index) {
		this.seletion = index;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Content width is count diameters plus count - 1 gaps: three dots at density 2 give 3 *
		// 16 + 2 * 16 = 80 px before padding, and zero dots give 0.
		int width = (int) (count * radius * 2 + Math.max(0, count - 1) * space) + getPaddingLeft() + getPaddingRight();
		int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float total = count * radius * 2 + Math.max(0, count - 1) * space;
		// Starts at the centre of the first dot so that the whole row sits centred in the view's
		// width.
		float x = (getWidth() - total) / 2 + radius;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == seletion ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(x, y, radius, paint);
			x += radius * 2 + space;
		}
	}
}
