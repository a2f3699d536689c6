/*
 * Loads network images into ImageViews with two cache levels: a shared in-memory LruCache and one
 * file per URL under FileManager's save directory. displayImage shows a cached bitmap at once, or
 * else shows the default image and submits a job to a five-thread pool. That job decodes the file
 * or downloads it, then posts the result to the main thread. The static imageViews map holds the
 * latest URL per view, so a late result for a rebound view is dropped. requiredSize is part of the
 * memory key, so compressing and non-compressing loaders share files but not bitmaps.
 */
package com.lanvilor.cits.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片加载：先显示默认图，后台下载到本地文件（FileManager的目录），压缩后放进内存缓存再显示；
 * 下载失败时保留默认图。
 */
public class ImageLoader {

	// 压缩后的边长不小于这个值（像素）
	private static final int REQUIRED_SIZE = 200;

	/**
	 * The limit is one eighth of the maximum heap, measured in bytes through sizeOf, and every
	 * instance shares this cache.
	 */
	private static LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Bytes per row times the number of rows gives the bitmap's memory size, so the cache
			// limit counts bytes, not entries.
			return value.getRowBytes() * value.getHeight();
		}
	};
	private static ExecutorService executorService = Executors.newFixedThreadPool(5);
	// 每个控件最后要显示的地址，列表复用控件时旧的结果不再显示
	private static Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private static Handler handler = new Handler(Looper.getMainLooper());

	private int requiredSize;

	public ImageLoader(Context context) {
		this(context, REQUIRED_SIZE);
	}

	/**
	 * @param requiredSize 压缩到的边长，0为不压缩
	 */
	protected ImageLoader(Context context, int requiredSize) {
		this.requiredSize = requiredSize;
	}

	public void displayImage(final String url, final ImageView imageView, final int defaultId) {
		// Recorded before any early return so that a pending load for this view's previous URL
		// gets discarded. Null is stored as the empty string, which no submitted load can match.
		imageViews.put(imageView, url == null ? "" : url);
		Bitmap bitmap = url == null ? null : memoryCache.get(cacheKey(url));
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// Shown while loading; for a null or empty URL it stays as the final image.
		imageView.setImageResource(defaultId);
		if (url == null || url.length() == 0) {
			return;
		}
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap bmp = loadBitmap(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Example: a recycled row bound to URL A and then to URL B gets A's result
						// after B was recorded; the URLs differ, so the stale bitmap is not shown.
						if (!url.equals(imageViews.get(imageView))) {
							return;
						}
						if (bmp != null) {
							imageView.setImageBitmap(bmp);
						} else {
							imageView.setImageResource(defaultId);
						}
					}
				});
			}
		});
	}

	/**
	 * 已经加载过的图片（内存或本地文件），还没有时返回null
	 */
	public Bitmap getBitmap(String url) {
		if (url == null || url.length() == 0) {
			return null;
		}
		// Memory is checked first; a file on disk is decoded at this loader's size and added to
		// memory. From loadBitmap this runs on a pool thread, but a direct call decodes on the
		// caller's thread.
		Bitmap bitmap = memoryCache.get(cacheKey(url));
		if (bitmap == null) {
			File file = getCacheFile(url);
			if (file.exists()) {
				bitmap = decodeFile(file);
				if (bitmap != null) {
					memoryCache.put(cacheKey(url), bitmap);
				}
			}
		}
		return bitmap;
	}

	private String cacheKey(String url) {
		// Example: with requiredSize 200 a URL u gets key "200:u", and with 0 it gets "0:u".
		return requiredSize + ":" + url;
	}

	private File getCacheFile(String url) {
		// The file name is the decimal hashCode of the URL and does not depend on requiredSize.
		return new File(FileManager.getSaveFilePath(), String.valueOf(url.hashCode()));
	}

	/**
	 * 后台线程：本地有文件直接解码，没有就下载
	 */
	private Bitmap loadBitmap(String url) {
		Bitmap bitmap = getBitmap(url);
		if (bitmap != null) {
			return bitmap;
		}
		File file = getCacheFile(url);
		// Bytes go to a .tmp file that is renamed only after a full download, so the final name
		// never holds a partly written file.
		File tmp = new File(file.getPath() + ".tmp");
		HttpURLConnection conn = null;
		try {
			file.getParentFile().mkdirs();
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			// Any status other than 200 yields null, and displayImage then shows the default
			// image.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			OutputStream os = new FileOutputStream(tmp);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}
			os.close();
			is.close();
			if (!tmp.renameTo(file)) {
				return null;
			}
			// Reads back through getBitmap so the new file is decoded at requiredSize and cached
			// in memory.
			return getBitmap(url);
		} catch (Exception e) {
			e.printStackTrace();
			// Removes a partial temp file; the final file is not touched here.
			tmp.delete();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 按requiredSize压缩解码，解不出图片时删掉文件
	 */
	private Bitmap decodeFile(File file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (requiredSize > 0) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getPath(), options);
			int scale = 1;
			// Doubles the sample size while both halved sides still reach requiredSize. Example:
			// 1600x1200 with size 200 goes to scale 2, then 4; at 8 the height 150 is under 200,
			// so scale stays 4 and the bitmap decodes as 400x300.
			while (options.outWidth / (scale * 2) >= requiredSize && options.outHeight / (scale * 2) >= requiredSize) {
				scale *= 2;
			}
			// Fresh options so that inJustDecodeBounds is off for the real decode.
			options = new BitmapFactory.Options();
			options.inSampleSize = scale;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
		if (bitmap == null) {
			// A file that cannot be decoded is deleted so that the next request downloads it
			// again.
			file.delete();
		}
		return bitmap;
	}
}
