/*
 * Loads local image files into ImageViews, downsampled and kept in a shared memory cache.
 * loadImage answers from the cache at once; otherwise it queues a decode task and submits one pool
 * job, which pops a single task from the FIFO or LIFO end. The decoded bitmap is cached and posted
 * to the main thread, where it is shown only if the view's tag still names that path.
 */
package com.lanvilor.cits.view.photoDirectory;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 加载本地图片（相册）：按控件大小压缩，内存缓存，后台线程按队列顺序加载
 */
public class ImageLoader3 {

	/** 队列调度方式：先进先出 / 后进先出（滑动时先显示最新看到的） */
	public enum Type {
		FIFO, LIFO
	}

	private static ImageLoader3 mInstance;

	private LruCache<String, Bitmap> mLruCache;
	private ExecutorService mThreadPool;
	private final LinkedList<Runnable> mTasks = new LinkedList<Runnable>();
	private Type mType;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	private ImageLoader3(int threadCount, Type type) {
		mType = type;
		// The cache limit is an eighth of the heap limit in bytes, the same unit as sizeOf, which
		// counts each bitmap as row bytes times height.
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		mLruCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
		mThreadPool = Executors.newFixedThreadPool(threadCount);
	}

	/**
	 * Only the first call creates the instance, and the threadCount and type of any later call are
	 * ignored.
	 */
	public static ImageLoader3 getInstance(int threadCount, Type type) {
		if (mInstance == null) {
			synchronized (ImageLoader3.class) {
				if (mInstance == null) {
					mInstance = new ImageLoader3(threadCount, type);
				}
			}
		}
		return mInstance;
	}

	public void loadImage(final String path, final ImageView imageView) {
		// 记下控件当前要显示的图片，控件被复用时旧的结果不再显示
		imageView.setTag(path);
		Bitmap bm = mLruCache.get(path);
		if (bm != null) {
			imageView.setImageBitmap(bm);
			return;
		}
		// Before layout the width is 0, so a third of the screen width is used instead, for
		// example 360 on a 1080-pixel-wide screen.
		final int reqWidth = imageView.getWidth() > 0 ? imageView.getWidth() : imageView.getResources()
				.getDisplayMetrics().widthPixels / 3;
		synchronized (mTasks) {
			mTasks.add(new Runnable() {
				@Override
				public void run() {
					final Bitmap bitmap = decodeSampledBitmap(path, reqWidth);
					if (bitmap == null) {
						return;
					}
					mLruCache.put(path, bitmap);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (path.equals(imageView.getTag())) {
								imageView.setImageBitmap(bitmap);
							}
						}
					});
				}
			});
		}
		mThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Runnable task;
				synchronized (mTasks) {
					// Each pool job takes one task, so with LIFO the most recently queued request
					// runs first, whichever job picks it up.
					task = mType == Type.LIFO ? mTasks.pollLast() : mTasks.pollFirst();
				}
				if (task != null) {
					task.run();
				}
			}
		});
	}

	private static Bitmap decodeSampledBitmap(String path, int reqWidth) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Halves while both halved sides stay at least reqWidth: a 4000×3000 file with reqWidth
		// 360 stops at 8 and decodes to about 500×375.
		while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqWidth) {
			sampleSize *= 2;
		}
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
