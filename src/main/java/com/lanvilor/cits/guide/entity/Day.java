/*
 * Item for the day navigation strip: a display label and a selection flag. The flag can be changed
 * after creation but has no getter here.
 */
package com.lanvilor.cits.guide.entity;

/**
 * 攻略天数导航的一天
 */
public class Day {
	private String dayNum;		//显示的天数，如“第1天”
	private boolean checked;	//是否选中

	public Day(String dayNum, boolean checked) {
		this.dayNum = dayNum;
		this.checked = checked;
	}

	public String getDayNum() {
		return dayNum;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
