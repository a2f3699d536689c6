/*
 * Serializable name and code pair for a scenic spot. ShopParentAdapter shows the name and passes
 * the code to the detail screen as the "spotCode" extra.
 */
package com.lanvilor.cits.scenic.bean;

import java.io.Serializable;

public  class ScenicEntity implements Serializable{
	private String scenic_name;
	private String scenic_spot_code;
	public String getScenic_name() {
		return scenic_name;
	}
	public void setScenic_name(String scenic_name) {
		this.scenic_name = scenic_name;
	}
	public String getScenic_spot_code() {
		return scenic_spot_code;
	}
	public void setScenic_spot_code(String scenic_spot_code) {
		this.scenic_spot_code = scenic_spot_code;
	}
	
	
}
