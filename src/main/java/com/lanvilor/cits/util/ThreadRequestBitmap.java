/*
 * Downloads one image over HTTP on whatever thread runs it and posts the decoded bitmap to a
 * handler. The handler then receives it on its own looper's thread, for example the UI thread.
 */
package com.lanvilor.cits.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在子线程取网络图片，取到后发 what=1、obj=Bitmap 给 handler
 */
public class ThreadRequestBitmap implements Runnable {

	private String url;
	private Handler handler;

	public ThreadRequestBitmap(String url, Handler handler) {
		this.url = url;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and reading each give up after 10 seconds, which surfaces as an exception
			// caught below.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			// decodeStream returns null when the data is not an image, and the message is still
			// sent with a null obj, so the handler must check obj.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			conn.disconnect();
			Message msg = handler.obtainMessage(1, bitmap);
			handler.sendMessage(msg);
		} catch (Exception e) {
			// On any failure no message is sent at all, so the handler gets nothing.
			e.printStackTrace();
		}
	}
}
