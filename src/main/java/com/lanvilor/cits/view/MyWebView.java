/*
 * A WebView that passes each scroll change to an optional listener.
 */
package com.lanvilor.cits.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 能把滚动位置告诉页面的WebView
 */
public class MyWebView extends WebView {

	/**
	 * Null means no callback is made.
	 */
	private ScrollListener scrollListener;

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The WebView handles the scroll first, then the listener gets the same four offsets.
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			scrollListener.onScrollChanged(l, t, oldl, oldt);
		}
	}

	public interface ScrollListener {
		public void onScrollChanged(int l, int t, int oldl, int oldt);
	}
}
