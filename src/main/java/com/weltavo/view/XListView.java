/*
 * Extends ListView with pull-to-refresh at the top and load-more at the bottom. The header is
 * never a child view: a drag at the top grows the top padding by mHeaderPull, layoutChildren keeps
 * rows below that padding, and dispatchDraw paints the header into the gap. The footer is a
 * non-selectable last row whose inner content grows its bottom padding while dragged up. The owner
 * must call stopRefresh, stopLoadMore or setState once data arrives, or the list stays in its
 * loading state.
 */
package com.weltavo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvilor.cits.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、上拉（或滑到底部、点击底部）加载更多的ListView。
 * 下拉头不占列表的行，列表项的position就是数据的下标；加载更多的尾部是不可选中的最后一行。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Finger movement is divided by this, so a 90 px drag opens 50 px.
	 */
	private final static float OFFSET_RADIO = 1.8f; // 拉动阻力
	private final static int PULL_LOAD_MORE_DELTA = 50; // dp，上拉超过这个距离松手加载更多

	private IXListViewListener mListViewListener;

	// 下拉头：画在列表顶部内边距里
	private View mHeaderView;
	private TextView mHeaderHintView;
	private TextView mHeaderTimeView;
	private ProgressBar mHeaderProgressBar;
	private int mHeaderHeight; // 完全露出的高度
	private float mHeaderPull; // 当前露出的高度
	/**
	 * Top padding from the layout, captured once; header pull is always added to this value, never
	 * to the current padding.
	 */
	private int mPaddingTop;

	// 加载更多的尾部
	private View mFooterView;
	private TextView mFooterHintView;
	private ProgressBar mFooterProgressBar;
	private float mFooterPull;
	private int mFooterPaddingBottom;
	/**
	 * PULL_LOAD_MORE_DELTA in pixels: at density 2.0 this is 100 px.
	 */
	private int mPullLoadDelta;

	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	private boolean mNoMore = false;

	/**
	 * -1 means no previous y; the next MOVE then starts from its own y, giving a delta of 0.
	 */
	private float mLastY = -1;
	private boolean mPulling = false;
	private int mScrollState = SCROLL_STATE_IDLE;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
		mPaddingTop = getPaddingTop();
		mPullLoadDelta = (int) (PULL_LOAD_MORE_DELTA * context.getResources().getDisplayMetrics().density);

		mHeaderView = LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		mHeaderHintView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTimeView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		mHeaderView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeaderHeight = mHeaderView.getMeasuredHeight();

		View footer = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		// Only the inner content is hidden, padded and clickable; the outer footer row stays in
		// the adapter, so it is always the last position.
		mFooterView = footer.findViewById(R.id.xlistview_footer_content);
		mFooterHintView = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgressBar = (ProgressBar) footer.findViewById(R.id.xlistview_footer_progressbar);
		mFooterPaddingBottom = mFooterView.getPaddingBottom();
		mFooterView.setVisibility(View.GONE);
		mFooterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mPullLoading = false;
		mNoMore = false;
		mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
		updateFooter();
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderPull(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			updateFooter();
		}
	}

	/**
	 * 没有更多数据了：尾部显示提示，不再加载，下拉刷新后恢复
	 */
	public void setState() {
		mNoMore = true;
		mPullLoading = false;
		updateFooter();
	}

	public void setRefreshTime(String time) {
		mHeaderTimeView.setText(getContext().getString(R.string.xlistview_header_last_time) + time);
	}

	public void setRefreshTime() {
		setRefreshTime(new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
	}

	private boolean isAtTop() {
		// Position 0 is first visible and its row starts no higher than the top padding; an empty
		// list also counts as at top.
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	private void setHeaderPull(float pull) {
		// Negative pulls clamp to 0. The hint reads loading while refreshing, ready once the pull
		// reaches mHeaderHeight, and normal otherwise; with a 120 px header, a pull of 130 shows
		// ready.
		mHeaderPull = Math.max(0, pull);
		if (mPullRefreshing) {
			mHeaderHintView.setText(R.string.xlistview_header_hint_loading);
		} else if (mHeaderPull >= mHeaderHeight) {
			mHeaderHintView.setText(R.string.xlistview_header_hint_ready);
		} else {
			mHeaderHintView.setText(R.string.xlistview_header_hint_normal);
		}
		mHeaderProgressBar.setVisibility(mPullRefreshing ? View.VISIBLE : View.GONE);
		setPadding(getPaddingLeft(), mPaddingTop + (int) mHeaderPull, getPaddingRight(), getPaddingBottom());
	}

	private void setFooterPull(float pull) {
		mFooterPull = Math.max(0, pull);
		mFooterView.setPadding(mFooterView.getPaddingLeft(), mFooterView.getPaddingTop(),
				mFooterView.getPaddingRight(), mFooterPaddingBottom + (int) mFooterPull);
		updateFooter();
	}

	private void updateFooter() {
		mFooterProgressBar.setVisibility(mPullLoading ? View.VISIBLE : View.GONE);
		if (mPullLoading) {
			mFooterHintView.setText(R.string.xlistview_header_hint_loading);
		} else if (mNoMore) {
			mFooterHintView.setText(R.string.xlistview_footer_hint_nomore);
		} else if (mFooterPull >= mPullLoadDelta) {
			mFooterHintView.setText(R.string.xlistview_footer_hint_ready);
		} else {
			mFooterHintView.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	private void startRefresh() {
		mPullRefreshing = true;
		mNoMore = false;
		// Holds the header fully open with the loading hint until stopRefresh is called.
		setHeaderPull(mHeaderHeight);
		updateFooter();
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// The click, release and scroll paths all end here; these guards block a second request
		// while one runs, after setState, when load-more is disabled, or when there is no
		// listener.
		if (!mEnablePullLoad || mPullLoading || mNoMore || mListViewListener == null) {
			return;
		}
		mPullLoading = true;
		updateFooter();
		mListViewListener.onLoadMore();
	}

	/**
	 * 开始拉动时让列表取消这次点击/滚动
	 */
	private void startPulling(MotionEvent ev) {
		// Runs once per gesture: the list gets a copied CANCEL event, so any press highlight or
		// scroll it had started ends before the header or footer takes over.
		if (!mPulling) {
			mPulling = true;
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Header branch: refresh is enabled and idle, the list is at top, and the header is
			// already open or the finger moves down; upward moves while open shrink the pull.
			if (mEnablePullRefresh && !mPullRefreshing && isAtTop() && (mHeaderPull > 0 || deltaY > 0)) {
				startPulling(ev);
				setHeaderPull(mHeaderPull + deltaY / OFFSET_RADIO);
				return true;
			} else if (mEnablePullLoad && !mPullLoading && !mNoMore && getLastVisiblePosition() == getCount() - 1
					&& (mFooterPull > 0 || deltaY < 0)) {
				startPulling(ev);
				setFooterPull(mFooterPull - deltaY / OFFSET_RADIO);
				return true;
			}
			break;
		default:
			// Any other action, including UP and CANCEL, ends the gesture and settles whatever was
			// pulled.
			mLastY = -1;
			if (mPulling) {
				mPulling = false;
				if (mHeaderPull > 0) {
					if (mHeaderPull >= mHeaderHeight) {
						startRefresh();
					} else {
						setHeaderPull(0);
					}
				}
				if (mFooterPull > 0) {
					// Read before setFooterPull(0) resets mFooterPull.
					boolean load = mFooterPull >= mPullLoadDelta;
					setFooterPull(0);
					if (load) {
						startLoadMore();
					}
				}
				// Consumed, so the list, which already got a CANCEL, does not also treat the
				// release as a click.
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		// 在顶部时第一行紧贴在露出的下拉头下面
		if (getFirstVisiblePosition() == 0 && getChildCount() > 0) {
			// When the top padding has grown by 60 px of pull, the first row may still sit at its
			// old top; every child is then shifted down by the difference.
			int delta = getPaddingTop() - getChildAt(0).getTop();
			if (delta > 0) {
				for (int i = 0; i < getChildCount(); i++) {
					getChildAt(i).offsetTopAndBottom(delta);
				}
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int visible = (int) mHeaderPull;
		if (visible > 0) {
			// 下拉头从它的底边开始露出
			mHeaderView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY));
			mHeaderView.layout(0, 0, getWidth(), mHeaderHeight);
			canvas.save();
			canvas.clipRect(0, mPaddingTop, getWidth(), mPaddingTop + visible);
			// Aligns the header's bottom edge with the bottom of the shown strip. With a 120 px
			// header, 40 px of pull and mPaddingTop 0, the clip is 0..40 and the header moves up
			// 80 px, so only its lower 40 px appear.
			canvas.translate(0, mPaddingTop + visible - mHeaderHeight);
			mHeaderView.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mScrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 手指滑到最后一行时加载更多
		if (mScrollState != SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount >= totalItemCount) {
			startLoadMore();
		}
	}

	/**
	 * 下拉刷新、加载更多的回调
	 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
