/*
 * Keeps a static list of open activities so that finishAll can close them together and then empty
 * the list.
 */
package com.lanvilor.cits.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 下单流程中打开的界面，支付完成后一起关闭。
 */
public class ActivityCollector {

	/**
	 * The list is public and static, so it holds each activity until removeActivity or finishAll
	 * drops it.
	 */
	public static List<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public static void finishAll() {
		for (Activity activity : activities) {
			// Activities that are already finishing are skipped so finish is not called on them
			// twice.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// The list is cleared only after the loop, so it is never changed while it is being
		// iterated.
		activities.clear();
	}
}
