/*
 * An advert's action, picture and text, Serializable so it can be passed in Intent extras.
 */
package com.lanvilor.cits.yueyou.entity;

import java.io.Serializable;

/**
 * 约游吧广告
 */
public class YueYouBaAdvert implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Fields start as empty strings, so the getters return null only if a deserializer writes null
	 * into them.
	 */
	private String action_type = "";	//点击后的动作类型
	private String action = "";			//动作参数（景点编码、攻略Id、网址）
	private String advert_pic = "";		//广告图片
	private String adv_title = "";		//标题
	private String adv_content = "";	//内容

	public String getAction_type() {
		return action_type;
	}

	public String getAction() {
		return action;
	}

	public String getAdvert_pic() {
		return advert_pic;
	}

	public String getAdv_title() {
		return adv_title;
	}

	public String getAdv_content() {
		return adv_content;
	}
}
