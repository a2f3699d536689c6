package com.baidu.mapapi.utils.route;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's BaiduMapRoutePlan. Route planning is done by the Baidu Map
 * app, which is missing here, so no route opens and the answer is false.
 */
public class BaiduMapRoutePlan {

	public static boolean openBaiduMapDrivingRoute(RouteParaOption para, Context context) {
		return false;
	}
}
