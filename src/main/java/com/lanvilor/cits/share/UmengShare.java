/*
 * Shares a title, text and link as one plain-text ACTION_SEND intent. showAllPlatform hands the
 * intent to the system chooser. postShare aims a copy of it at the app package of each requested
 * platform and skips apps that are not installed. Both constructors take a picture argument but do
 * not store it, so no image is ever shared. SHARE_MEDIA is used only to pick a package name.
 */
package com.lanvilor.cits.share;

import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享：标题、内容和链接交给系统的分享（ACTION_SEND）。图片不随文字发出。
 */
public class UmengShare {

	private Activity activity;
	private String title;
	private String text;
	private String url;

	/** pic 为图片地址 */
	public UmengShare(Activity activity, String title, String text, String pic, String url) {
		this.activity = activity;
		this.title = title;
		this.text = text;
		this.url = url;
	}

	/** pic 为图片资源 */
	public UmengShare(Activity activity, String title, String text, int pic, String url) {
		// The cast makes this call go to the String-picture constructor, with a null picture.
		this(activity, title, text, (String) null, url);
	}

	/** 弹出分享面板，由用户选平台 */
	public void showAllPlatform() {
		activity.startActivity(Intent.createChooser(shareIntent(), "分享到"));
	}

	/** 直接分享到所选平台，没装客户端的平台跳过 */
	public void postShare(List<SHARE_MEDIA> platforms) {
		// Each installed platform gets its own startActivity call, so requesting several platforms
		// opens several share screens one after another.
		for (SHARE_MEDIA platform : platforms) {
			String packageName = packageOf(platform);
			if (isInstalled(activity, packageName)) {
				Intent intent = shareIntent();
				intent.setPackage(packageName);
				activity.startActivity(intent);
			}
		}
	}

	/** 是否装了微信 */
	public static boolean isWeixinAvilible(Context context) {
		return isInstalled(context, "com.tencent.mm");
	}

	private Intent shareIntent() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		// The body is the title, the text and the url on three lines, so "A", "B" and "C" give
		// "A\nB\nC". A null part shows up as the word "null".
		intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + text + "\n" + url);
		return intent;
	}

	/**
	 * SINA, QQ and QZONE map to their own apps, and every other SHARE_MEDIA value falls through to
	 * the WeChat package.
	 */
	private static String packageOf(SHARE_MEDIA platform) {
		switch (platform) {
		case SINA:
			return "com.sina.weibo";
		case QQ:
			return "com.tencent.mobileqq";
		case QZONE:
			return "com.qzone";
		default:
			return "com.tencent.mm";
		}
	}

	/**
	 * The check depends on getPackageInfo throwing NameNotFoundException for a package that is not
	 * installed.
	 */
	private static boolean isInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
