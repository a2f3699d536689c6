package com.lanvilor.cits.scenic.combo.entity;

import java.io.Serializable;

/**
 * 订单操作实体类
 */
public class ComboOrderInfoEntity implements Serializable {

	/**
	 * Kept at 1 so serialized instances stay readable across compatible field changes. Changing it
	 * breaks earlier serialized forms.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 景点名称
	 */
	private String product_name;
	/**
	 * 产品日期
	 */
	private String booking_date;
	/**
	 * relation_product_count 产品份数
	 */
	private String relation_product_count;
	/**
	 * 赠送景区有效期
	 */
	private String relation_pass_long;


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
	 * @return the booking_date
	 */
	public String getBooking_date() {
		// Returned unformatted. ComboListOrderTicketAdapter converts it with
		// DateUtils.dateToChinaStr before display.
		return booking_date;
	}

	/**
	 * @param booking_date the booking_date to set
	 */
	public void setBooking_date(String booking_date) {
		this.booking_date = booking_date;
	}

	/**
	 * @return the relation_product_count
	 */
	public String getRelation_product_count() {
		// A string, not a number. It is displayed as-is and never parsed.
		return relation_product_count;
	}

	/**
	 * @param relation_product_count the relation_product_count to set
	 */
	public void setRelation_product_count(String relation_product_count) {
		this.relation_product_count = relation_product_count;
	}

	/**
	 * @return the relation_pass_long
	 */
	public String getRelation_pass_long() {
		return relation_pass_long;
	}

	/**
	 * @param relation_pass_long the relation_pass_long to set
	 */
	public void setRelation_pass_long(String relation_pass_long) {
		this.relation_pass_long = relation_pass_long;
	}


}
