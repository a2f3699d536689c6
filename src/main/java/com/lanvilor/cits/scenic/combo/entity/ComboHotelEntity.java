package com.lanvilor.cits.scenic.combo.entity;

import java.io.Serializable;

/**
 * 订单订酒店实体类
 */
public class ComboHotelEntity implements Serializable {
	/**
	 * Kept at 1 so serialized instances stay readable across compatible field changes. Changing it
	 * makes earlier serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * All dates, prices and counts are plain strings. This class does no parsing or checks, so
	 * format rules belong to whoever sets and reads them.
	 */
	private String start_date;// 酒店入住日期
	private String end_date;// 退房时间
	private String product_name;// 酒店名称
	private String product_selling_price;
	private String use_date;
	private String sub_product_id;
	private String payment_type;
	private String relation_product_count;
	/**
	 * salesPrice is separate from product_selling_price. Each is set on its own and neither is
	 * derived from the other here.
	 */
	private String salesPrice;
	/**
	 * @return the product_name
	 */
	public String getProduct_name() {
		return product_name;
	}

	/**
	 * @param product_name the product_name to set
	 */
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	/**
	 * @return the product_selling_price
	 */
	public String getProduct_selling_price() {
		return product_selling_price;
	}

	/**
	 * @param product_selling_price the product_selling_price to set
	 */
	public void setProduct_selling_price(String product_selling_price) {
		this.product_selling_price = product_selling_price;
	}

	/**
	 * @return the use_date
	 */
	public String getUse_date() {
		return use_date;
	}

	/**
	 * @param use_date the use_date to set
	 */
	public void setUse_date(String use_date) {
		this.use_date = use_date;
	}

	/**
	 * @return the sub_product_id
	 */
	public String getSub_product_id() {
		return sub_product_id;
	}

	/**
	 * @param sub_product_id the sub_product_id to set
	 */
	public void setSub_product_id(String sub_product_id) {
		this.sub_product_id = sub_product_id;
	}


	/**
	 * @return the payment_type
	 */
	public String getPayment_type() {
		return payment_type;
	}

	/**
	 * @param payment_type the payment_type to set
	 */
	public void setPayment_type(String payment_type) {
		this.payment_type = payment_type;
	}

	/**
	 * @return the relation_product_count
	 */
	public String getRelation_product_count() {
		return relation_product_count;
	}

	/**
	 * @param relation_product_count the relation_product_count to set
	 */
	public void setRelation_product_count(String relation_product_count) {
		this.relation_product_count = relation_product_count;
	}

	/**
	 * @return the start_date
	 */
	public String getStart_date() {
		return start_date;
	}

	/**
	 * @param start_date the start_date to set
	 */
	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	/**
	 * @return the end_date
	 */
	public String getEnd_date() {
		return end_date;
	}

	/**
	 * @param end_date the end_date to set
	 */
	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public String getSalesPrice() {
		return salesPrice;
	}

	public void setSalesPrice(String salesPrice) {
		this.salesPrice = salesPrice;
	}

}
