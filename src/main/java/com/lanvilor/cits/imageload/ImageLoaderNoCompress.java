/*
 * An ImageLoader with requiredSize 0, so downloaded images are decoded at full size.
 */
package com.lanvilor.cits.imageload;

import android.content.Context;

/**
 * 不压缩的网络图片加载（广告大图）
 */
public class ImageLoaderNoCompress extends ImageLoader {

	public ImageLoaderNoCompress(Context context) {
		super(context, 0);
	}
}
