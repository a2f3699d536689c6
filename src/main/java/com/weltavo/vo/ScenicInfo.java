/*
 * Serializable holder for a scenic spot's code, name and description. All fields start null and
 * are stored as given, and the code uses the same scenic_spot_code naming as OrderInfo.
 */
package com.weltavo.vo;

import java.io.Serializable;

public class ScenicInfo implements Serializable {
	/**
	 * 景区编号
	 */
	private String scenic_spot_code;
	/**
	 * 景区名称
	 */
	private String scenicName;
	/**
	 * 介绍信息
	 */
	private String scenicDescription;

	public String getScenicDescription() {
		return scenicDescription;
	}

	public void setScenicDescription(String scenicDescription) {
		this.scenicDescription = scenicDescription;
	}

	public String getScenic_spot_code() {
		return scenic_spot_code;
	}

	public void setScenic_spot_code(String scenic_spot_code) {
		this.scenic_spot_code = scenic_spot_code;
	}

	public String getScenicName() {
		return scenicName;
	}

	public void setScenicName(String scenicName) {
		this.scenicName = scenicName;
	}
}
