/*
 * Horizontal strip of adapter views laid out in a single row, starting at firstPosition. Every
 * layout pass removes all children and asks the adapter for new views from firstPosition
 * rightwards until the strip's width is filled. setSelection, setAdapter and adapter data changes
 * therefore only move firstPosition or request a new layout. A click on a child goes through
 * performItemClick to the registered OnItemClickListener.
 */
package com.lanvilor.cits.guide.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 攻略详情的天数导航条：各天横向排成一行，从第一个可见的天开始往右摆，
 * setSelection(n) 把第 n 天移到最左边，点击某天回调 OnItemClickListener
 */
public class MyDateNavigationView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	private int firstPosition;

	/**
	 * Any change in the adapter's data triggers a new layout, which rebuilds the children.
	 */
	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
		}
	};

	public MyDateNavigationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		// The old observer is removed first, so only the current adapter triggers layouts.
		adapter.registerDataSetObserver(observer);
		firstPosition = 0;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		// The leftmost child is the one at firstPosition.
		return getChildCount() > 0 ? getChildAt(0) : null;
	}

	@Override
	public void setSelection(int position) {
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		// Clamped into range: with 5 days, setSelection(9) shows day 4 first and setSelection(-2)
		// shows day 0 first.
		firstPosition = Math.max(0, Math.min(position, adapter.getCount() - 1));
		requestLayout();
	}

	@Override
	public int getFirstVisiblePosition() {
		return firstPosition;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		removeAllViewsInLayout();
		if (adapter == null) {
			return;
		}
		int x = 0;
		int height = bottom - top;
		// Stops once the next start x reaches the strip's width, so the last child may be clipped.
		for (int i = firstPosition; i < adapter.getCount() && x < right - left; i++) {
			final int position = i;
			// convertView is always null, so every pass builds new views.
			View child = adapter.getView(i, null, this);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			if (lp == null) {
				lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
			}
			addViewInLayout(child, -1, lp, true);
			// A fixed width is measured exactly; otherwise the child chooses its own width.
			int widthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			child.layout(x, 0, x + child.getMeasuredWidth(), height);
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is captured for each child, so the listener gets the adapter index
					// rather than the child index.
					performItemClick(v, position, adapter.getItemId(position));
				}
			});
			x += child.getMeasuredWidth();
		}
		invalidate();
	}
}
