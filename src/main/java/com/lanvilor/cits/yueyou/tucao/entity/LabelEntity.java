/*
 * Holds one label's id and display name together with two flags used only by the UI. The
 * constructor sets only id and name, so both flags start false, and only checked can be changed
 * through this class.
 */
package com.lanvilor.cits.yueyou.tucao.entity;

import java.io.Serializable;

/**
 * 标签（YUEYOU_TUCAO_GET_LABEL 返回的一项）
 */
public class LabelEntity implements Serializable {

	private String label_id;
	private String label_name;
	// 标签对话框中是否选中
	private boolean checked;
	// 已选标签是否显示删除图标
	private boolean delete;

	public LabelEntity(String label_id, String label_name) {
		this.label_id = label_id;
		this.label_name = label_name;
	}

	public String getLabel_id() {
		return label_id;
	}

	public String getLabel_name() {
		return label_name;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isDelete() {
		return delete;
	}
}
