/*
 * Wraps the pull-to-refresh list so callers get a two-method listener and two completion calls
 * instead of the base OnRefreshListener2 API. setRefreshListener forwards each base callback to
 * the matching method, and the completion methods end the refresh that is running.
 */
package com.lanvilor.cits.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.lanvilor.cits.refresh.PullToRefreshBase;
import com.lanvilor.cits.refresh.PullToRefreshListView;

/**
 * 下拉刷新、上拉加载更多的列表，第一行是下拉头
 */
public class RefreshListView extends PullToRefreshListView {

	public interface RefreshListener {
		/** 上拉加载更多 */
		public void pullUpRefresh();

		/** 下拉刷新 */
		public void pullDownRefresh();
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Mode.BOTH lets either a pull down or a pull up start a refresh.
		setMode(Mode.BOTH);
	}

	public void setRefreshListener(final RefreshListener listener) {
		setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				listener.pullDownRefresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				listener.pullUpRefresh();
			}
		});
	}

	/**
	 * Both completion methods call the same onRefreshComplete, so either one ends whichever
	 * refresh is showing.
	 */
	public void onPulldownRefreshComplete() {
		onRefreshComplete();
	}

	public void onPullupRefreshComplete() {
		onRefreshComplete();
	}
}
