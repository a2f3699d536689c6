/*
 * Saves bitmaps as JPEG files and reads image files back downsampled by a power of two to stay
 * near a 480x800 bound.
 */
package com.weltavo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件读写
 */
public class FileUtil {
	private static final int MAX_WIDTH = 480;
	private static final int MAX_HEIGHT = 800;

	/**
	 * 把图片以 jpg 存为 dir + fileName，目录不存在时创建
	 */
	public static void saveBitmap(String dir, String fileName, Bitmap bitmap) {
		File folder = new File(dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(folder, fileName));
			// Quality 100 is the highest JPEG quality setting, so the image is compressed as
			// little as the format allows.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 按 480x800 以内缩小读取图片
	 */
	public static Bitmap getSmallBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// The sample keeps doubling while the next halving still reaches either limit: for a
		// 2000x3000 image, 2000/2 and 2000/4 still reach 480, but 2000/8 and 3000/8 fall below
		// both limits, so the sample is 4 and the image decodes at 500x750.
		while (options.outWidth / (sample * 2) >= MAX_WIDTH
				|| options.outHeight / (sample * 2) >= MAX_HEIGHT) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
