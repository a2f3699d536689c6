package com.lidroid.xutils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * Stand-in for xUtils 2's HttpUtils: sends the request with HttpURLConnection on a background
 * thread and calls back on the main thread, onSuccess with the body as a String for a 2xx reply,
 * else onFailure.
 */
public class HttpUtils {

	private static final int TIMEOUT = 15 * 1000;

	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Returns nothing, so a request cannot be cancelled; xUtils' send returns an HttpHandler for
	 * that.
	 */
	public <T> void send(final HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {
					connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(TIMEOUT);
					connection.setReadTimeout(TIMEOUT);
					connection.setRequestMethod(method.name());
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded; charset=UTF-8");
					byte[] body = (params == null ? "" : params.formBody()).getBytes("UTF-8");
					OutputStream out = connection.getOutputStream();
					out.write(body);
					out.close();
					int code = connection.getResponseCode();
					if (code >= 200 && code < 300) {
						success(callBack, read(connection.getInputStream()));
					} else {
						failure(callBack, new HttpException("HTTP " + code), connection.getResponseMessage());
					}
				} catch (IOException e) {
					failure(callBack, new HttpException(e), e.getMessage());
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		}).start();
	}

	@SuppressWarnings("unchecked")
	private <T> void success(final RequestCallBack<T> callBack, final String result) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onSuccess(new ResponseInfo<T>((T) result));
			}
		});
	}

	private <T> void failure(final RequestCallBack<T> callBack, final HttpException error, final String msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(error, msg);
			}
		});
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
