/*
 * Holds the summary of one combo tour product: id, name, notes, points given and lowest price, all
 * strings that start empty. DestinationEntity keeps these in its combo list. Unlike ScenicEntity
 * and ShortTourBaseInfoEntity, this class is not Serializable.
 */
package com.lanvilor.cits.short_tour.entity;

public class ShortTourComboEntity {
	
	private String product_id = "";//产品ID
	private String product_name = "";//产品名称
	private String product_notice = "";//产品注意事项
	private String give_integral = "";//赠送积分
	private String low_selling_price = "";//最低售价
	
	public String getProduct_id() {
		return product_id;
	}
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	public String getProduct_name() {
		return product_name;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	public String getProduct_notice() {
		return product_notice;
	}
	public void setProduct_notice(String product_notice) {
		this.product_notice = product_notice;
	}
	public String getLow_selling_price() {
		return low_selling_price;
	}
	public void setLow_selling_price(String low_selling_price) {
		this.low_selling_price = low_selling_price;
	}
	public String getGive_integral() {
		return give_integral;
	}
	public void setGive_integral(String give_integral) {
		this.give_integral = give_integral;
	}
}
