package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the Baidu map SDK's MapView (a renderer): a plain coloured map surface (child 0)
 * and a logo label (child 1, which the screens remove), with the markers, own position and info
 * window of its BaiduMap laid over them. Tapping the surface calls the map click listener.
 */
public class MapView extends FrameLayout {

	private BaiduMap map;
	private float touchX = -1;
	private float touchY = -1;

	public MapView(Context context, BaiduMapOptions options) {
		super(context);
		map = new BaiduMap(this);
		View surface = new View(context);
		surface.setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xD8));
		surface.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				touchX = event.getX();
				touchY = event.getY();
				// Returning false keeps the click listener working; unlike the SDK's map, dragging
				// or pinching does not pan or zoom the map.
				return false;
			}
		});
		surface.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 没有触点（如代码里 performClick）时算点在中心
				map.mapClicked(touchX < 0 ? getWidth() / 2f : touchX, touchY < 0 ? getHeight() / 2f : touchY);
				touchX = -1;
				touchY = -1;
			}
		});
		addView(surface, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		TextView logo = new TextView(context);
		logo.setText("百度地图");
		addView(logo, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.BOTTOM));
	}

	public BaiduMap getMap() {
		return map;
	}

	/** 替身没有渲染线程，生命周期无事可做 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	/** 和 SDK 的地图一样铺满给它的地方 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(fill(widthMeasureSpec), fill(heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		map.layoutOverlays();
	}

	private int fill(int measureSpec) {
		int size = MeasureSpec.getSize(measureSpec);
		if (MeasureSpec.getMode(measureSpec) == MeasureSpec.UNSPECIFIED) {
			size = (int) (300 * getResources().getDisplayMetrics().density);
		}
		return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
	}
}
