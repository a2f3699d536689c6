/*
 * Holds app-wide constants: page sizes, the nearby search range, string codes naming update
 * events, a registration agreement address built on BaseActivity.SERVER_IP, third-party login keys
 * and the release channel name.
 */
package com.lanvilor.cits.util;

import com.lanvilor.base.BaseActivity;

/**
 * Everything here is static final, so the class is only read through its name and never needs an
 * instance.
 */
public class Constant {
	// 最大分页
	public static final int maxPageSize = 100;
	// 常规分页大小
	public static final int pageSize =10;
	//大分页
	public static final int bigPageSize = 20;
	// 附近的范围
	public static final String rang = "100000";
	
	
	/**
	 * The codes from "1" to "20" are distinct strings, so comparing one with equals identifies
	 * exactly one kind of update.
	 */
	public static final String UPDATE_TUCAO_INFO_COMMENT = "1";
	public static final String UPDATE_TUCAO_INFO_PARENT_COMMENT = "2";
	public static final String UPDATE_TUCAO_INFO_CHILD_COMMENT = "3";
	public static final String UPDATE_TUCAO_LIST = "4";
	public static final String UPDATE_TUCAO_LIST_PARISE_COUNT = "5";
	public static final String UPDATE_TUCAO_LIST_COMMENT_COUNT = "6";
	public static final String UPDATE_TUCAO_LIST_IS_COLLECT = "7";
	public static final String UPDATE_ROAD_LIST = "8";
	public static final String UPDATE_ROAD_LIST_PARISE_COUNT = "9";
	public static final String UPDATE_ROAD_LIST_COMMENT_COUNT = "10";
	public static final String UPDATE_ROAD_LIST_IS_COLLECT = "11";
	public static final String UPDATE_YUENI_LIST = "12";
	public static final String UPDATE_YUENI_LIST_PARISE_COUNT = "13";
	public static final String UPDATE_YUENI_LIST_COMMENT_COUNT = "14";
	public static final String UPDATE_YUENI_LIST_IS_COLLECT = "15";
	public static final String UPDATE_YUENI_LIST_JOIN_COUNT = "16";
	// 更新个人主页我的关注列表
	public static final String UPDATE_MINE_FOCUS_LIST = "17";
	/**
	 * This code shares the same numbering with the update codes, so any new code must skip the
	 * values already taken.
	 */
	public static final String DISMISS_PHOTO_DIR_DIALOG = "18";
	// 更新攻略列表中的收藏数量
	public static final String UPDATE_GUIDE_LIST_FAVOURITE_COUNT = "19";
	// 发布页更新现金券金额
	public static final String UPDATE_CASH_VALUE = "20";

	// 注册协议
	public static final String REGISTER_AGREEMENT = BaseActivity.SERVER_IP
			+ "/h5/yhxy/yhxy.html";

	// QQ登录
	public static final String UM_QQ_LOGIN_APP_ID = "YOUR_QQ_APP_ID";
	/**
	 * The QQ id and key belong together and are used as a pair.
	 */
	public static final String UM_QQ_LOGIN_APP_KEY = "YOUR_QQ_APP_KEY";
	// 微信登录
	public static final String UM_WEIXIN_LOGIN_APP_ID = "YOUR_WEIXIN_APP_ID";
	/**
	 * The WeChat id and secret belong together and are used as a pair.
	 */
	public static final String UM_WEIXIN_LOGIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";
	
	public static final String UM_THIRD_LOGIN = "com.umeng.share";
	
	//发布渠道
	public static final String RELEASE_NOTE = "baidu";
}
