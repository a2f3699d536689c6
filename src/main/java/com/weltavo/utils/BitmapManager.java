/*
 * Loads images from URLs into ImageViews. load first tries the in-memory LRU cache on the calling
 * thread; otherwise it shows the placeholder and hands the download to a pool of three worker
 * threads, which decode the image, optionally crop it to a circle, cache it, and post it back to
 * the main thread. Because list rows reuse their ImageViews, the map of each view's latest URL
 * decides whether a finished download is still wanted. As an enum singleton, the cache, pool and
 * map are shared by every caller in the process.
 */
package com.weltavo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片加载：后台下载，主线程显示，内存缓存
 */
public enum BitmapManager {
	INSTANCE;

	/**
	 * The limit counts bytes, not entries: a 480x800 ARGB_8888 bitmap costs 1920 * 800 = 1,536,000
	 * bytes, so about five such images fit in 8 MB.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};
	// 每个 ImageView 最后要显示的地址，列表复用时丢弃过时的图片
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final ExecutorService pool = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * @param defaultRes 下载完成前显示的图片，0 为不设置
	 * @param cache 是否放入内存缓存
	 */
	public void loadBitmap(String url, ImageView imageView, int defaultRes, boolean cache) {
		load(url, imageView, defaultRes, cache, false);
	}

	/**
	 * 同 loadBitmap，显示为圆形
	 */
	public void loadBitmapRound(String url, ImageView imageView, int defaultRes, boolean cache) {
		load(url, imageView, defaultRes, cache, true);
	}

	private void load(final String url, final ImageView imageView, int defaultRes,
			final boolean useCache, final boolean round) {
		// Recorded before any early return, so a cache hit or a null URL also overrides a download
		// still pending for this view; null is stored as "", which no real URL equals.
		imageViews.put(imageView, url == null ? "" : url);
		final String key = round ? "round:" + url : url;
		Bitmap bitmap = url == null ? null : cache.get(key);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		if (defaultRes != 0) {
			imageView.setImageResource(defaultRes);
		}
		if (url == null || url.length() == 0) {
			return;
		}
		pool.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bm = download(url);
				if (bm == null) {
					return;
				}
				if (round) {
					bm = toRound(bm);
				}
				if (useCache) {
					cache.put(key, bm);
				}
				final Bitmap result = bm;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Drops the result if the view has since been given another URL, so a
						// recycled row never shows the image of an earlier item.
						if (url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(result);
						}
					}
				});
			}
		});
	}

	private Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(30 * 1000);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private Bitmap toRound(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return output;
	}
}
