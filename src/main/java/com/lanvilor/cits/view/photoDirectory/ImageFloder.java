/*
 * One image folder for the album picker, Serializable so PhotoDirectoryDialog can pass it as an
 * Intent extra.
 */
package com.lanvilor.cits.view.photoDirectory;

import java.io.Serializable;

/**
 * 手机里一个放图片的文件夹：路径、名字、第一张图片和图片数
 */
public class ImageFloder implements Serializable {

	private static final long serialVersionUID = 1L;

	private String dir;
	private String firstImagePath;
	private String name;
	private int count;

	public String getDir() {
		return dir;
	}

	/**
	 * 设置路径时文件夹名取路径最后一段
	 */
	public void setDir(String dir) {
		this.dir = dir;
		// name has no setter and is derived here from the text after the last "/", so
		// "/sdcard/DCIM/Camera" gives "Camera", and a dir with no "/" keeps the whole string.
		this.name = dir.substring(dir.lastIndexOf("/") + 1);
	}

	public String getFirstImagePath() {
		return firstImagePath;
	}

	public void setFirstImagePath(String firstImagePath) {
		this.firstImagePath = firstImagePath;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
