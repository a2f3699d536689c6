/*
 * Process-wide holder set up once per launch. onCreate stores the instance, builds the shared
 * Volley queue and initialises the image loader, so the static getters work only after it has run.
 * Screens register with addActivity so that exit can finish them all together. The chat account
 * fields are set one at a time and cleared together by logout.
 */
package com.lanvilor.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 应用入口：保存打开的界面、Volley 请求队列、环信账号。
 */
public class HOApplication extends Application {

	/**
	 * Set in onCreate; until then getInstance returns null and getContext throws
	 * NullPointerException.
	 */
	private static HOApplication instance;
	private static RequestQueue requestQueue;

	// 咨询的产品（约游吧客服用）
	public static String yy_productid = "";
	public static String yy_productname = "";
	public static String yy_productType = "";
	// 咨询入口标记
	public static String SB = "";

	/**
	 * Holds strong references until exit clears the list; addActivity does not check for
	 * duplicates, so a screen added twice appears twice.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();
	// 环信账号
	private String userName;
	private String password;
	private Map<String, ?> contactList;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		requestQueue = Volley.newRequestQueue(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static HOApplication getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance.getApplicationContext();
	}

	public static RequestQueue getRequestQueue() {
		return requestQueue;
	}

	/**
	 * 添加打开的界面
	 */
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * 关闭所有界面
	 */
	public void exit() {
		for (Activity activity : activityList) {
			// Skips screens that are already finishing so finish is not called on them again; the
			// list is cleared afterwards either way.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}

	/**
	 * 环信账号退出
	 */
	public void logout() {
		userName = null;
		password = null;
		contactList = null;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setContactList(Map<String, ?> contactList) {
		this.contactList = contactList;
	}
}
