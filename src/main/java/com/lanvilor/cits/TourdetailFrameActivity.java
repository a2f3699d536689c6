/*
 * Hosts a guide's detail screen inside a two-page frame. Page 0 is a plain menu label, and page 1
 * is TourDetailActivity, started through the local activity manager with the guidesId passed on.
 * SlidingMenuView shows exactly one child at a time. The static slidingMenuView field lets other
 * screens switch pages while this one is alive.
 */
package com.lanvilor.cits;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 攻略详情外框：两屏的滑动菜单，第 0 屏是目录，第 1 屏是 TourDetailActivity（带上 guidesId）。
 * 详情页的目录按钮通过静态的 slidingMenuView 在两屏之间切换。
 */
public class TourdetailFrameActivity extends ActivityGroup {

	public static SlidingMenuView slidingMenuView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenuView = new SlidingMenuView(this);
		TextView menu = new TextView(this);
		menu.setText("目录");
		menu.setPadding(24, 24, 24, 24);
		slidingMenuView.addView(menu);
		Intent intent = new Intent(this, TourDetailActivity.class);
		intent.putExtra("guidesId", getIntent().getStringExtra("guidesId"));
		// The embedded activity's decor view becomes the second child, so it sits at index 1.
		slidingMenuView.addView(getLocalActivityManager().startActivity("detail", intent).getDecorView());
		// Must come after both addView calls, because snapToScreen only updates children that are
		// already present.
		slidingMenuView.snapToScreen(1);
		setContentView(slidingMenuView);
	}

	/** 一次只显示一屏 */
	public static class SlidingMenuView extends FrameLayout {

		private int currentScreen;

		public SlidingMenuView(Context context) {
			super(context);
		}

		public int getCurrentScreen() {
			return currentScreen;
		}

		public void snapToScreen(int screen) {
			// An index outside the children's range hides all of them.
			currentScreen = screen;
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).setVisibility(i == screen ? VISIBLE : GONE);
			}
		}
	}
}
