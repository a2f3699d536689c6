/*
 * Generates image captchas. One shared instance creates a random four-character code, draws it
 * onto a white bitmap with random dark letters and three noise lines, and keeps the code so
 * getCode can check the user's input. Every createBitmap call replaces the stored code, so the
 * check must compare against the most recent image.
 */
package com.lanvilor.cits.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图片验证码：4 位字母数字，画成图片
 */
public class Code {

	private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
	private static final int CODE_LENGTH = 4;

	private static Code instance;

	private int width;
	private int height;
	private String code;
	private Random random = new Random();

	private Code(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// The bitmap is 100 by 40 dp, so a density of 2 gives 200 by 80 pixels.
		width = (int) (100 * density);
		height = (int) (40 * density);
	}

	public static Code getInstance(Context context) {
		if (instance == null) {
			// The size is fixed from the first context's density. Contexts passed in later are
			// ignored, and creation is not synchronized.
			instance = new Code(context);
		}
		return instance;
	}

	/**
	 * 生成新验证码的图片
	 */
	public Bitmap createBitmap() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < CODE_LENGTH; i++) {
			sb.append(CHARS[random.nextInt(CHARS.length)]);
		}
		// getCode returns null until the first bitmap has been made.
		code = sb.toString();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(height * 0.6f);
		paint.setFakeBoldText(true);
		for (int i = 0; i < CODE_LENGTH; i++) {
			// Keeping each channel below 150 keeps the letters dark enough against the white
			// background.
			paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
			// The letters start at width times (i + 0.2) / 4, which for a width of 200 is 10, 60,
			// 110 and 160, and sit on a baseline at 70% of the height.
			canvas.drawText(String.valueOf(code.charAt(i)), width * (i + 0.2f) / CODE_LENGTH, height * 0.7f, paint);
		}
		// 干扰线
		for (int i = 0; i < 3; i++) {
			paint.setColor(Color.rgb(random.nextInt(255), random.nextInt(255), random.nextInt(255)));
			canvas.drawLine(random.nextInt(width), random.nextInt(height), random.nextInt(width), random.nextInt(height), paint);
		}
		return bitmap;
	}

	public String getCode() {
		return code;
	}
}
