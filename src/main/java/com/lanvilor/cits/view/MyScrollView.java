/*
 * A ScrollView that passes each scroll position change to a listener set by the page.
 */
package com.lanvilor.cits.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 能把滚动位置告诉页面的ScrollView（页面据此渐变标题栏、悬停标签）
 */
public class MyScrollView extends ScrollView {

	/**
	 * May stay null; scrolling then just works as a plain ScrollView.
	 */
	private ScrollListener scrollListener;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The superclass call comes first, so the view's own handling runs before the listener
		// sees the new offsets.
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			scrollListener.onScrollChanged(l, t, oldl, oldt);
		}
	}

	/**
	 * l and t are the new horizontal and vertical offsets; oldl and oldt are the ones before.
	 */
	public interface ScrollListener {
		public void onScrollChanged(int l, int t, int oldl, int oldt);
	}
}
