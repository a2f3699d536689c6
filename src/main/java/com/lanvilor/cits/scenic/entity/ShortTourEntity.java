/*
 * Holds the display fields of one short-tour product: picture, title, price, give_integral and
 * payment mode. All are strings, set through the constructor and read or replaced through getters
 * and setters.
 */
package com.lanvilor.cits.scenic.entity;

/**
 * 一日游跟当地玩商品属性
 */
public class ShortTourEntity {
	
	/**
	 * The only constructor always overwrites these empty-string defaults, so a null argument
	 * leaves the field null.
	 */
	private String productPic = "";
	private String title = "";
	private String price = "";
	private String give_integral = "";
	private String payment_mode = "";
	
	public ShortTourEntity(String productPic,String title,String price,String give_integral,String payment_mode){
		this.productPic = productPic;
		this.title = title;
		this.price = price;
		this.give_integral = give_integral;
		this.payment_mode = payment_mode;
	}
	
	public String getProductPic() {
		return productPic;
	}
	public void setProductPic(String productPic) {
		this.productPic = productPic;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getGive_integral() {
		return give_integral;
	}

	public void setGive_integral(String give_integral) {
		this.give_integral = give_integral;
	}

	public String getPayment_mode() {
		return payment_mode;
	}

	public void setPayment_mode(String payment_mode) {
		this.payment_mode = payment_mode;
	}

}
