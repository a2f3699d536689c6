/*
 * Vertical pager that keeps only the current page and its two neighbours alive through the
 * PagerAdapter. Each page is stacked at its position times the view height, and the whole group
 * scrolls to show the current page. populate creates and destroys pages around mCurItem, onLayout
 * places them, and mScroller with computeScroll animates the snaps. Touch handling takes over
 * mostly vertical drags and follows the finger. On release it picks the next, previous or same
 * page by fling speed or a half-height drag, then snaps to it. Page creation waits until the first
 * measure pass.
 */
package com.lanvilor.cits.home.customview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直翻页的 ViewPager：上下滑动切换页面，只保留当前页及前后各一页。
 * 翻页动画由 mScroller 完成（首页用反射换成 FixedSpeedScroller 来定速）。
 */
public class VerticalViewPager extends ViewGroup {

	/**
	 * Length of the snap animation in milliseconds, passed to startScroll.
	 */
	private static final int SNAP_DURATION = 600;
	/**
	 * Measured in pixels per second after computeCurrentVelocity(1000); a faster vertical fling
	 * changes page whatever the distance dragged.
	 */
	private static final int MIN_FLING_VELOCITY = 400;

	private PagerAdapter mAdapter;
	private Scroller mScroller;
	private int mCurItem;
	/**
	 * Pages currently instantiated, at most three: mCurItem and one on each side.
	 */
	private final List<ItemInfo> mItems = new ArrayList<ItemInfo>();
	/**
	 * True until the first measure pass with an adapter; while it is set, populate and scrolling
	 * are put off.
	 */
	private boolean mFirstLayout = true;
	/**
	 * Set during the populate in onMeasure so that pages the adapter adds go through
	 * addViewInLayout without requesting another layout.
	 */
	private boolean mInLayout;
	private VelocityTracker mVelocityTracker;
	private float mLastMotionY, mInitialMotionY, mInitialMotionX;
	private boolean mIsBeingDragged;
	private int mTouchSlop;

	static class ItemInfo {
		Object object;
		int position;
	}

	public VerticalViewPager(Context context) {
		this(context, null);
	}

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(PagerAdapter adapter) {
		if (mAdapter != null) {
			// The old pages are destroyed in one update batch before the new adapter is taken.
			mAdapter.startUpdate(this);
			for (ItemInfo ii : mItems) {
				mAdapter.destroyItem(this, ii.position, ii.object);
			}
			mAdapter.finishUpdate(this);
			mItems.clear();
		}
		mAdapter = adapter;
		mCurItem = 0;
		scrollTo(0, 0);
		// 第一次布局前不生成页面（Fragment 页面要在事务之外添加）
		if (!mFirstLayout) {
			populate();
		}
		requestLayout();
	}

	public PagerAdapter getAdapter() {
		return mAdapter;
	}

	public int getCurrentItem() {
		return mCurItem;
	}

	public void setCurrentItem(int item) {
		if (mAdapter == null || mAdapter.getCount() <= 0) {
			return;
		}
		item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
		// Only moves to an adjacent page are animated; longer jumps, and calls made before the
		// first layout, take effect at once.
		boolean smooth = !mFirstLayout && Math.abs(item - mCurItem) == 1;
		mCurItem = item;
		// Before the first layout only the index is stored; onMeasure then populates it and
		// onLayout scrolls to it.
		if (mFirstLayout) {
			return;
		}
		populate();
		// Pages sit at position * height, so page 2 in a pager 1000 px tall starts at y = 2000.
		int destY = getHeight() * item;
		if (smooth) {
			mScroller.startScroll(0, getScrollY(), 0, destY - getScrollY(), SNAP_DURATION);
			invalidate();
		} else {
			mScroller.abortAnimation();
			scrollTo(0, destY);
		}
		requestLayout();
	}

	/**
	 * 生成当前页前后各一页，销毁其余页面
	 */
	private void populate() {
		if (mAdapter == null) {
			return;
		}
		int count = mAdapter.getCount();
		// With mCurItem 0 and 5 pages this keeps pages 0..1; with mCurItem 3 it keeps pages 2..4.
		int start = Math.max(0, mCurItem - 1);
		int end = Math.min(count - 1, mCurItem + 1);
		mAdapter.startUpdate(this);
		// Iterates backwards so that removing an entry does not skip the next one.
		for (int i = mItems.size() - 1; i >= 0; i--) {
			ItemInfo ii = mItems.get(i);
			if (ii.position < start || ii.position > end) {
				mAdapter.destroyItem(this, ii.position, ii.object);
				mItems.remove(i);
			}
		}
		for (int pos = start; pos <= end; pos++) {
			if (infoForPosition(pos) == null) {
				ItemInfo ii = new ItemInfo();
				ii.position = pos;
				ii.object = mAdapter.instantiateItem(this, pos);
				mItems.add(ii);
			}
		}
		// Relies on the loop above having created the current page.
		mAdapter.setPrimaryItem(this, mCurItem, infoForPosition(mCurItem).object);
		mAdapter.finishUpdate(this);
	}

	private ItemInfo infoForPosition(int position) {
		for (ItemInfo ii : mItems) {
			if (ii.position == position) {
				return ii;
			}
		}
		return null;
	}

	private ItemInfo infoForChild(View child) {
		for (ItemInfo ii : mItems) {
			if (mAdapter.isViewFromObject(child, ii.object)) {
				return ii;
			}
		}
		return null;
	}

	@Override
	public void addView(View child, int index, LayoutParams params) {
		// During layout, children are attached without calling requestLayout, which avoids a
		// layout loop.
		if (mInLayout) {
			addViewInLayout(child, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes whatever size the parent offers, regardless of what the children want.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		if (mFirstLayout && mAdapter != null) {
			mInLayout = true;
			mFirstLayout = false;
			populate();
			mInLayout = false;
		}
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			// Every page is measured to exactly the pager's own size.
			getChildAt(i).measure(w, h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Children whose page is no longer in mItems are left where they are.
			ItemInfo ii = infoForChild(child);
			if (ii != null) {
				int top = ii.position * height;
				child.layout(0, top, r - l, top + height);
			}
		}
		// While an animation runs, the scroller owns the scroll position; otherwise the view is
		// pinned to the current page.
		if (mScroller.isFinished()) {
			scrollTo(0, mCurItem * height);
		}
	}

	@Override
	public void computeScroll() {
		// Runs on each redraw while a snap is in progress; postInvalidate schedules the next
		// frame.
		if (!mScroller.isFinished() && mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = mInitialMotionY = ev.getY();
			mInitialMotionX = ev.getX();
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = Math.abs(ev.getY() - mInitialMotionY);
			// Takes over the gesture only once it passes the touch slop and is more vertical than
			// horizontal; until then the children receive the touches.
			if (dy > mTouchSlop && dy > Math.abs(ev.getX() - mInitialMotionX)) {
				mIsBeingDragged = true;
				mLastMotionY = ev.getY();
			}
			break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.abortAnimation();
			mLastMotionY = mInitialMotionY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float y = ev.getY();
			int maxY = (mAdapter.getCount() - 1) * getHeight();
			// Follows the finger: moving it up by 30 px scrolls down by 30 px, clamped between
			// page 0 and the offset of the last page.
			int newY = (int) Math.max(0, Math.min(maxY, getScrollY() + mLastMotionY - y));
			scrollTo(0, newY);
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocity = mVelocityTracker.getYVelocity();
			int next = mCurItem;
			float moved = mInitialMotionY - ev.getY();
			// Upward motion gives a negative velocity and a positive moved value; either a fling
			// faster than 400 px/s or a drag past half the height moves forward one page.
			if (velocity < -MIN_FLING_VELOCITY || moved > getHeight() / 2) {
				next = mCurItem + 1;
			} else if (velocity > MIN_FLING_VELOCITY || moved < -getHeight() / 2) {
				next = mCurItem - 1;
			}
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mIsBeingDragged = false;
			// Clamping keeps the first and last pages in place when flung beyond either end.
			next = Math.max(0, Math.min(next, mAdapter.getCount() - 1));
			mCurItem = next;
			// Populated before the snap so the destination page exists when it scrolls into view.
			populate();
			mScroller.startScroll(0, getScrollY(), 0, next * getHeight() - getScrollY(), SNAP_DURATION);
			invalidate();
			requestLayout();
			break;
		}
		// Consumes every event so the rest of the gesture stays with the pager.
		return true;
	}
}
