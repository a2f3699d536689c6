package com.lanvilor.cits.refresh.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.refresh.ILoadingLayout;

/**
 * 下拉头/上拉尾：露出的高度随手指拉动变化，文字跟着状态变化
 */
public class LoadingLayout extends FrameLayout implements ILoadingLayout {

	private LinearLayout mInnerLayout;
	private TextView mHeaderText;
	private TextView mSubHeaderText;
	private ProgressBar mHeaderProgress;

	private CharSequence mPullLabel;
	private CharSequence mRefreshingLabel;
	private CharSequence mReleaseLabel;

	private int mContentSize = -1;

	/**
	 * @param fromStart true为列表顶部的下拉头，false为底部的上拉尾
	 */
	public LoadingLayout(Context context, boolean fromStart) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, this);
		mInnerLayout = (LinearLayout) findViewById(R.id.fl_inner);
		mHeaderText = (TextView) findViewById(R.id.pull_to_refresh_text);
		mSubHeaderText = (TextView) findViewById(R.id.pull_to_refresh_sub_text);
		mHeaderProgress = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);
		// 下拉头从底边露出，上拉尾从顶边露出
		mInnerLayout.setGravity(Gravity.CENTER_HORIZONTAL | (fromStart ? Gravity.BOTTOM : Gravity.TOP));
		if (fromStart) {
			setPullLabel(context.getString(R.string.pull_to_refresh_pull_label));
			setRefreshingLabel(context.getString(R.string.pull_to_refresh_refreshing_label));
			setReleaseLabel(context.getString(R.string.pull_to_refresh_release_label));
		} else {
			setPullLabel(context.getString(R.string.pull_to_refresh_from_bottom_pull_label));
			setRefreshingLabel(context.getString(R.string.pull_to_refresh_from_bottom_refreshing_label));
			setReleaseLabel(context.getString(R.string.pull_to_refresh_from_bottom_release_label));
		}
		setHeight(0);
		reset();
	}

	/**
	 * 内容完全露出时的高度，拉过这个高度松手就刷新
	 */
	public int getContentSize() {
		if (mContentSize < 0) {
			ViewGroup.LayoutParams lp = mInnerLayout.getLayoutParams();
			int height = lp.height;
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			mInnerLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			mContentSize = mInnerLayout.getMeasuredHeight();
			lp.height = height;
		}
		return mContentSize;
	}

	public void setHeight(int height) {
		ViewGroup.LayoutParams lp = mInnerLayout.getLayoutParams();
		lp.height = Math.max(0, height);
		mInnerLayout.setLayoutParams(lp);
	}

	public void pullToRefresh() {
		mHeaderText.setText(mPullLabel);
	}

	public void releaseToRefresh() {
		mHeaderText.setText(mReleaseLabel);
	}

	public void refreshing() {
		mHeaderText.setText(mRefreshingLabel);
		mHeaderProgress.setVisibility(View.VISIBLE);
	}

	public void reset() {
		mHeaderText.setText(mPullLabel);
		mHeaderProgress.setVisibility(View.GONE);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		mSubHeaderText.setText(label);
		mSubHeaderText.setVisibility(label == null || label.length() == 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		mHeaderProgress.setIndeterminateDrawable(drawable);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		mPullLabel = pullLabel;
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		mReleaseLabel = releaseLabel;
	}

	@Override
	public void setTextTypeface(Typeface tf) {
		mHeaderText.setTypeface(tf);
		mSubHeaderText.setTypeface(tf);
	}
}
