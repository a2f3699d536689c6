/*
 * Holds one photo path (or a marker name such as "photo" or "camera") together with whether the
 * release grid shows that photo's delete button.
 */
package com.lanvilor.cits.yueyou.tucao.entity;

public class PhotoEntity {
	private String url;
	private boolean isDele;// 是否显示删除按钮，false为不显示，true为显示

	public PhotoEntity(String url, boolean isDele) {
		this.url = url;
		this.isDele = isDele;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isDele() {
		return isDele;
	}

	public void setDele(boolean isDele) {
		this.isDele = isDele;
	}
}
