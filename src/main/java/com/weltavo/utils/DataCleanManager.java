/*
 * Empties the app's internal and external cache directories and every directory the caller passes.
 * Subdirectories are handled depth first, so each folder is emptied before its own delete is
 * attempted; null or non-directory paths are skipped.
 */
package com.weltavo.utils;

import android.content.Context;

import java.io.File;

/**
 * 清除本应用的缓存，以及调用方指定目录下的文件
 */
public class DataCleanManager {

	public static void cleanApplicationData(Context context, String... filepath) {
		deleteFiles(context.getCacheDir());
		deleteFiles(context.getExternalCacheDir());
		for (String path : filepath) {
			deleteFiles(new File(path));
		}
	}

	/**
	 * 删除目录下的文件，目录本身保留
	 */
	private static void deleteFiles(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				deleteFiles(file);
			}
			file.delete();
		}
	}
}
