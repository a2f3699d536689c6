/*
 * Describes one hotel within an itinerary: name, star rating, list picture, description and
 * product id. Each field defaults to an empty string, so a getter returns null only if a setter
 * was given null. The class is Serializable, so instances can be passed in an Intent extra or a
 * Bundle.
 */
package com.lanvilor.cits.newapp.product.bean;

import java.io.Serializable;

/**
 * 行程酒店类
 */
public class PlaySonTwoEntity implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized copies readable across builds as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String productName = "";
	private String hotelStar = "";// 星级
	private String listPic = "";
	private String productDesc = "";
	private String productId = "";

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getHotelStar() {
		return hotelStar;
	}

	public void setHotelStar(String hotelStar) {
		this.hotelStar = hotelStar;
	}

	public String getListPic() {
		return listPic;
	}

	public void setListPic(String listPic) {
		this.listPic = listPic;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}
}
