/*
 * Streams a URL into dir+folder/fileName and reports progress through a Handler. While data
 * arrives it sends what=4 with a rising percentage in arg1, always held below 100. It sends 100
 * only after the file is closed. An IOException deletes the partial file and sends what=5. Setting
 * the static state to 1 stops the loop, and the file is then deleted with no final message. The
 * method blocks, so it must run off the main thread. state is never reset to 0 here.
 */
package com.weltavo.utils;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件（安装包），进度以 what=4、arg1=百分比 发给 handler，100 表示下载完成；下载失败发 what=5
 */
public class HttpDownLoader {
	/**
	 * 0：下载；1：取消
	 */
	public static int state = 0;

	/**
	 * 下载 url 到 dir + folder + fileName
	 */
	public void downLoadApk(String url, String dir, String fileName, String folder, Handler handler) {
		File path = new File(dir + folder);
		if (!path.exists()) {
			path.mkdirs();
		}
		File file = new File(path, fileName);
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(30 * 1000);
			// When the server gives no length, getContentLength returns -1. Then total is at most
			// 0, and only the final 100 is ever sent.
			long total = conn.getContentLength();
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			long count = 0;
			int progress = 0;
			int len;
			while ((len = in.read(buf)) != -1) {
				// The flag is checked after each read but before the write, so a cancel drops the
				// chunk just read.
				if (state == 1) {
					break;
				}
				out.write(buf, 0, len);
				count += len;
				// 100 留到写完后再发
				int now = total > 0 ? (int) (count * 100 / total) : 0;
				// For a 20000-byte file read in 8192-byte chunks, the first chunk sends 40 and the
				// second sends 81. The third would give 100, which is skipped here.
				if (now > progress && now < 100) {
					progress = now;
					sendProgress(handler, progress);
				}
			}
			// The file is closed before 100 is sent, so the listener sees a complete file. Nulling
			// the stream stops the finally block from closing it again.
			out.close();
			out = null;
			if (state == 1) {
				file.delete();
			} else {
				sendProgress(handler, 100);
			}
		} catch (IOException e) {
			e.printStackTrace();
			file.delete();
			handler.sendEmptyMessage(5);
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void sendProgress(Handler handler, int progress) {
		Message msg = handler.obtainMessage(4);
		msg.arg1 = progress;
		handler.sendMessage(msg);
	}
}
