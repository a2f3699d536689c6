/*
 * Works out how big a directory tree is, in whole megabytes, and deletes a tree. Both walk the
 * tree recursively and visit children before returning.
 */
package com.lanvilor.cits.util;

import java.io.File;
import java.io.IOException;

public class FileUtil {

	/**
	 * 文件夹大小（M）
	 */
	public static long getFolderSize(File file) {
		// Integer division rounds down, so 1,572,864 bytes gives 1 and anything under 1,048,576
		// bytes gives 0.
		return getFolderBytes(file) / 1024 / 1024;
	}

	private static long getFolderBytes(File file) {
		long size = 0;
		File[] files = file.listFiles();
		// listFiles returns null for a plain file or an unreadable path, so that path's own length
		// is counted instead.
		if (files == null) {
			return file.length();
		}
		for (File f : files) {
			size += f.isDirectory() ? getFolderBytes(f) : f.length();
		}
		return size;
	}

	/**
	 * 删除文件夹下的文件，deleteThisPath 为 true 时连文件夹一起删
	 */
	public static void deleteFolderFile(String filePath, boolean deleteThisPath) throws IOException {
		File file = new File(filePath);
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				// Children are deleted before their parent, because a directory must be empty for
				// delete to succeed; nested directories are always removed.
				deleteFolderFile(f.getAbsolutePath(), true);
			}
		}
		if (deleteThisPath) {
			file.delete();
		}
	}
}
