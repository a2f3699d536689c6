/*
 * Detail of one guide: a product name, a collect flag held as text, the per-day GuideDays list,
 * and an untyped scenic_code_data list. Every getter returns null until its setter runs, because
 * no field is initialized.
 */
package com.lanvilor.cits.guide.entity;

import java.util.List;

public class GuideInfo {
	private String productName;
	private String is_collect;
	private List<GuideDays> guides_info_data;
	/**
	 * Raw List with no element type, so each element comes back as Object and must be checked and
	 * cast by the caller.
	 */
	private List scenic_code_data;
	
	public List getScenic_code_data() {
		return scenic_code_data;
	}
	public void setScenic_code_data(List scenic_code_data) {
		this.scenic_code_data = scenic_code_data;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getIs_collect() {
		return is_collect;
	}
	public void setIs_collect(String is_collect) {
		this.is_collect = is_collect;
	}
	public List<GuideDays> getGuides_info_data() {
		return guides_info_data;
	}
	public void setGuides_info_data(List<GuideDays> guides_info_data) {
		this.guides_info_data = guides_info_data;
	}
	
}
