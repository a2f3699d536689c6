/*
 * Thin wrapper that hands the connectivity check to NetworkUtil.
 */
package com.weltavo.utils;

import android.content.Context;

/**
 * 网络检查
 */
public class Network {

	public static boolean checkNetWork(Context context) {
		return NetworkUtil.isNetworkAvailable(context);
	}
}
