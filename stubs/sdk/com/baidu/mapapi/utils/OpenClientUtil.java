package com.baidu.mapapi.utils;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's OpenClientUtil. There is no Baidu Map app to fetch for this
 * stand-in, so nothing opens.
 */
public class OpenClientUtil {

	public static void getLatestBaiduMapApp(Context context) {
	}
}
