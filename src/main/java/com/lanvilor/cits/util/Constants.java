package com.lanvilor.cits.util;

/**
 * 新版接口的服务器地址，与 MyConstant 同一个。
 */
public class Constants {

	// 服务器地址（末尾不带 /），后面直接接 "/memberAPI/..." 等路径
	public static final String SERVER_IP = MyConstant.SERVER_IP;
	// 请求来源：1 安卓
	public static final String SOURCE = "1";
}
