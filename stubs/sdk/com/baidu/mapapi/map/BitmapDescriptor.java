package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Stand-in for the Baidu map SDK's BitmapDescriptor: a marker image, either a drawable resource
 * or a bitmap drawn from a view.
 */
public class BitmapDescriptor {

	private int resId;
	private Bitmap bitmap;

	BitmapDescriptor(int resId, Bitmap bitmap) {
		this.resId = resId;
		this.bitmap = bitmap;
	}

	void showIn(ImageView imageView) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else if (resId != 0) {
			imageView.setImageResource(resId);
		}
	}

	/** 放掉图片；已加到地图上的标注还留着自己的那份 */
	public void recycle() {
		bitmap = null;
	}
}
