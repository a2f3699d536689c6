/*
 * Holds one gallery item of a trip as a name, description and picture string, each defaulting to
 * "" so getters return null only if null was set.
 */
package com.lanvilor.cits.newapp.product.bean;

import java.io.Serializable;

public class PlaySonOneEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 行程图片画廊类
	 */
	private String introName = "";
	private String introDesc = "";
	private String introPic = "";

	public String getIntroName() {
		return introName;
	}

	public void setIntroName(String introName) {
		this.introName = introName;
	}

	public String getIntroDesc() {
		return introDesc;
	}

	public void setIntroDesc(String introDesc) {
		this.introDesc = introDesc;
	}

	public String getIntroPic() {
		return introPic;
	}

	public void setIntroPic(String introPic) {
		this.introPic = introPic;
	}

}
