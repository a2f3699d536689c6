/*
 * Small stand-alone helpers: the storage root, GridView heights for square image cells, short
 * message times, the first local IPv4 address and a check for the WeChat package. They share no
 * state.
 */
package com.lanvilor.cits.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.GridView;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;

public class CommonUtil {

	/**
	 * 是否有 SD 卡
	 */
	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 存储根目录（末尾不带 /）：有 SD 卡用 SD 卡，否则用手机内存
	 */
	public static String getRootFilePath() {
		if (hasSDCard()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		// Without mounted external storage, the path is the data directory plus "/data".
		return Environment.getDataDirectory().getAbsolutePath() + "/data";
	}

	/**
	 * 一行 4 张图片的 GridView，按图片数算出高度
	 */
	public static void setGridViewHeight(GridView gridView, Context context, int count) {
		setGridViewHeight(gridView, context, count, 4);
	}

	/**
	 * 一行 3 张图片的 GridView，按图片数算出高度
	 */
	public static void setGridViewHeightForThree(GridView gridView, Context context, int count) {
		setGridViewHeight(gridView, context, count, 3);
	}

	private static void setGridViewHeight(GridView gridView, Context context, int count, int columns) {
		// Cells are treated as squares whose side is the screen width divided by the column count.
		// Spacing and padding are not included.
		int itemHeight = context.getResources().getDisplayMetrics().widthPixels / columns;
		// This rounds up, so 5 images in 4 columns on a 1080-pixel screen give 2 rows of 270
		// pixels, a height of 540. A count of 0 gives a height of 0.
		int rows = (count + columns - 1) / columns;
		// The view must already have layout params, so it must already be placed in a layout.
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = rows * itemHeight;
		gridView.setLayoutParams(params);
	}

	/**
	 * 消息时间：今天的只显示时分，其他显示日期
	 */
	public static String parseTime(String time) {
		// A time from today returns only HH:mm, and any other day returns only its yyyy-MM-dd
		// part.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date date = format.parse(time);
			String day = new SimpleDateFormat("yyyy-MM-dd").format(date);
			if (day.equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()))) {
				return new SimpleDateFormat("HH:mm").format(date);
			}
			return day;
		} catch (ParseException e) {
			// Text that cannot be parsed is returned unchanged. A null time is not caught.
			return time;
		}
	}

	/**
	 * 本机 IP（酒店下单用）
	 */
	public static String getCurrentIntenetIP(Context context) {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "127.0.0.1";
	}

	/**
	 * 是否装了微信
	 */
	public static boolean isWXAppInstalledAndSupported(Context context) {
		// The same installed-package test as UmengShare.isWeixinAvilible.
		try {
			context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
