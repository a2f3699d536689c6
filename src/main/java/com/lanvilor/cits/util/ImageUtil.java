/*
 * Image helpers: one blurs a bitmap for use as a background, one re-encodes a picture file as a
 * JPEG at a given quality.
 */
package com.lanvilor.cits.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

	/**
	 * 头像模糊成背景
	 */
	public static Bitmap blurBitmap(Context context, Bitmap bitmap) {
		return BlurBitmapUtil.blurBitmap(context, bitmap, 10f);
	}

	/**
	 * 按质量压缩 srcPath 的图片，存到 destPath（上传用）
	 */
	public static void imageCompress(int quality, String srcPath, String destPath) throws IOException {
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
		// decodeFile returns null for a missing or undecodable file; this becomes an IOException,
		// so no empty output file is written.
		if (bitmap == null) {
			throw new IOException("Cannot decode image: " + srcPath);
		}
		File dest = new File(destPath);
		// Creates missing parent directories so that opening the stream does not fail.
		dest.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(dest);
		try {
			// Always writes JPEG whatever the source format was; quality runs from 0 to 100.
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.flush();
		} finally {
			// Closing in finally releases the file even if compress or flush throws.
			out.close();
		}
	}
}
