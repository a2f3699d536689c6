/*
 * Blurs an image by shrinking it by SCALE and then running a box blur on the pixel array, first
 * along the rows and then along the columns. The returned bitmap is the small, mutable copy, not
 * the original size. Running the two one-dimensional passes one after the other gives a square
 * blur window.
 */
package com.lanvilor.cits.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 图片模糊（头部背景用）
 */
public class BlurBitmapUtil {

	// 先缩小再模糊，省时间
	private static final int SCALE = 4;

	public static Bitmap blurBitmap(Context context, Bitmap image, float blurRadius) {
		// Math.max keeps each side at least one pixel, so a 3x100 image becomes 1x25.
		int width = Math.max(1, image.getWidth() / SCALE);
		int height = Math.max(1, image.getHeight() / SCALE);
		Bitmap bitmap = Bitmap.createScaledBitmap(image, width, height, false).copy(Bitmap.Config.ARGB_8888, true);
		// The radius is truncated and counts pixels of the reduced image, so 2.7 becomes 2, and
		// anything below 1 becomes 1.
		int radius = Math.max(1, (int) blurRadius);
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		boxBlur(pixels, width, height, radius, true);
		boxBlur(pixels, width, height, radius, false);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	// 横向或纵向的均值模糊
	private static void boxBlur(int[] pixels, int width, int height, int radius, boolean horizontal) {
		int lines = horizontal ? height : width;
		int length = horizontal ? width : height;
		int[] line = new int[length];
		for (int l = 0; l < lines; l++) {
			for (int i = 0; i < length; i++) {
				// The whole line is copied first so that every average reads the values from
				// before this pass, even though results are written straight back into pixels.
				line[i] = pixels[horizontal ? l * width + i : i * width + l];
			}
			for (int i = 0; i < length; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				// The window is cut off at the edges and n counts the samples actually taken, so
				// an end pixel with radius 2 averages only 3 values.
				for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
					int c = line[k];
					// The unsigned shift keeps alpha from sign-extending into a negative value.
					a += c >>> 24;
					r += (c >> 16) & 0xff;
					g += (c >> 8) & 0xff;
					b += c & 0xff;
					n++;
				}
				// Each channel is the integer mean of the window, rounded down, and the channels
				// are packed back as ARGB.
				pixels[horizontal ? l * width + i : i * width + l] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
			}
		}
	}
}
