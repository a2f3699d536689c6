/*
 * Draws the strings in the static array b as an evenly spaced vertical index and maps each touch
 * to a slot from its y position. A press or drag tints the background and reports each newly
 * entered letter to the listener once. Lifting or cancelling clears the highlight. Because b and
 * the colours are static, changing them affects every instance.
 */
package com.weltavo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表右侧的字母索引条：手指按到哪个字母就回调哪个字母
 */
public class MyLetterListView extends View {

	// 要显示的字母，页面可以换成自己的首字母
	public static String[] b = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
			"Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	public static int textColor = Color.parseColor("#666666");
	public static int chooseTextColor = Color.WHITE;

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * Index of the highlighted letter; -1 while nothing is pressed.
	 */
	private int choose = -1;
	private boolean showBkg = false;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (showBkg) {
			canvas.drawColor(Color.parseColor("#40000000"));
		}
		if (b.length == 0) {
			return;
		}
		int width = getWidth();
		float singleHeight = (float) getHeight() / b.length;
		// Text fills 80% of a slot but never exceeds 14sp. For example, a 520 px view with 26
		// letters gives 20 px slots, so the size is 16 px unless 14sp is smaller.
		paint.setTextSize(Math.min(singleHeight * 0.8f, 14 * getResources().getDisplayMetrics().scaledDensity));
		for (int i = 0; i < b.length; i++) {
			paint.setColor(i == choose ? chooseTextColor : textColor);
			paint.setTypeface(i == choose ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
			float x = width / 2f - paint.measureText(b[i]) / 2;
			float y = singleHeight * i + singleHeight;
			canvas.drawText(b[i], x, y, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Slot under the finger. For example, y 130 in a 520 px view with 26 letters gives
		// 130/520*26 = 6.5, which truncates to 6, letter G.
		int c = b.length == 0 ? -1 : (int) (event.getY() / getHeight() * b.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			showBkg = true;
			// The callback fires only when the finger enters a different, in-range slot, so
			// dragging within one letter reports it once.
			if (c != choose && c >= 0 && c < b.length) {
				choose = c;
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(b[c]);
				}
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			showBkg = false;
			choose = -1;
			invalidate();
			break;
		}
		// Always consumed, so the view keeps receiving MOVE and UP events for the whole gesture.
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}
}
