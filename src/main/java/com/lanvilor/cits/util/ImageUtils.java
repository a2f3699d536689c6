/*
 * Builds Universal-Image-Loader display options with a placeholder picture and rounded corners,
 * and decodes local pictures scaled down. Each public config method picks a placeholder drawable
 * and hands it to options, which turns the corner radius from dp into pixels. decodeBitmap reads
 * the picture size first and then decodes it with a power-of-two sample size.
 */
package com.lanvilor.cits.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanvilor.cits.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Universal-Image-Loader 的显示参数。roundDp 为圆角（dp），0 为直角。
 */
public class ImageUtils {

	// 列表小图
	public static DisplayImageOptions config(Context context, int roundDp) {
		return options(context, roundDp, R.drawable.default_image);
	}

	// 列表大图
	public static DisplayImageOptions config1(Context context, int roundDp) {
		return options(context, roundDp, R.drawable.bg_default_large_image);
	}

	// 横幅、推荐图
	public static DisplayImageOptions config2(Context context, int roundDp) {
		return options(context, roundDp, R.drawable.bg_default_large_image);
	}

	// 详情图
	public static DisplayImageOptions config3(Context context, int roundDp) {
		return options(context, roundDp, R.drawable.default_image);
	}

	// 目的地背景
	public static DisplayImageOptions configDisBg(Context context, int roundDp) {
		return options(context, roundDp, R.drawable.bg_default_large_image);
	}

	// 首页背景
	public static DisplayImageOptions configHomeBg(Context context, int roundDp) {
		return options(context, roundDp, R.drawable.bg_default_large_image);
	}

	private static DisplayImageOptions options(Context context, int roundDp, int defaultRes) {
		// Turns dp into pixels and rounds to the nearest pixel. For example, 5dp at density 3.0
		// gives 15 + 0.5 = 15.5, which becomes 15. With 0dp the corners stay square.
		int roundPx = (int) (roundDp * context.getResources().getDisplayMetrics().density + 0.5f);
		// The same drawable is shown while loading, for an empty URI and on failure. Images are
		// cached in memory and on disk, and RGB_565 halves the memory per pixel compared with
		// ARGB_8888.
		return new DisplayImageOptions.Builder().showImageOnLoading(defaultRes)
				.showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes)
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(roundPx)).build();
	}

	/**
	 * 读本地图片，按 800 像素以内缩小
	 */
	public static Bitmap decodeBitmap(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the width and height, without allocating pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// The sample size doubles until both sides fit within 800 pixels. For a 3000×2000 picture:
		// at 2 the width is 1500, still too wide, and at 4 it is 750×500, so the sample size is 4.
		while (opts.outWidth / sample > 800 || opts.outHeight / sample > 800) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}
}
