package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the Baidu map SDK's BaiduMapNavigation. There is no Baidu Map app here, so app
 * navigation throws as the SDK does without it; the web navigation hands the end point on to
 * whatever app shows a geo: address, if there is one.
 */
public class BaiduMapNavigation {

	public static void openBaiduMapNavi(NaviParaOption para, Context context)
			throws BaiduMapAppNotSupportNaviException {
		throw new BaiduMapAppNotSupportNaviException("没有安装百度地图客户端");
	}

	public static void openWebBaiduMapNavi(NaviParaOption para, Context context) {
		if (para.endPoint == null) {
			return;
		}
		// Only the end point goes into a geo: query; the SDK's web navigation also routes from
		// startPoint.
		String label = para.endName != null ? "(" + para.endName + ")" : "";
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + para.endPoint.latitude + ","
				+ para.endPoint.longitude + Uri.encode(label)));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (intent.resolveActivity(context.getPackageManager()) != null) {
			context.startActivity(intent);
		}
	}
}
