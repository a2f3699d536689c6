/*
 * Clips the image to the view's bounds with rounded corners of a fixed dp radius, recomputed on
 * each draw.
 */
package com.lanvilor.cits.view.circleImage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片
 */
public class FilletImage extends ImageView {

	private static final int RADIUS = 6; // dp

	private Path path = new Path();
	private RectF rect = new RectF();

	public FilletImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// RADIUS is in dp and is scaled by screen density, so a density of 3 gives an 18-pixel
		// corner radius.
		float radius = RADIUS * getResources().getDisplayMetrics().density;
		rect.set(0, 0, getWidth(), getHeight());
		path.reset();
		path.addRoundRect(rect, radius, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
