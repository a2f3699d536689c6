/*
 * Builds the image storage directory path by appending a fixed subfolder to CommonUtil's root file
 * path.
 */
package com.lanvilor.cits.imageload;

import com.lanvilor.cits.util.CommonUtil;

public class FileManager {
	/**
	 * 获取图片存储路径，有无SD卡都返回根目录下的 /jingdianyou/img/
	 * 
	 * @return 返回存储路径
	 */
	public static String getSaveFilePath() {
		String path = "";
		if (CommonUtil.hasSDCard()) {
			path = CommonUtil.getRootFilePath() + "/jingdianyou/img/";
		} else {
			path = CommonUtil.getRootFilePath() + "/jingdianyou/img/";
		}
		return path;
	}
}
