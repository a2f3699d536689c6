/*
 * Holds one order line of a ShortTourOrderEntity: adult and child counts, their unit prices and a
 * product id, all as text that defaults to empty strings. Nothing here parses them, so the caller
 * computes a line total, such as count 2 at price 150 giving 300, after converting the strings.
 */
package com.lanvilor.cits.order.entity;

public class SubOrderInfoVo {
	
	/**大人下单数量 */
	private String adult_ordered_count = "";
	/**大人卖出单价 */
	private String adult_selling_price = "";
	/**儿童下单数量 */
	private String children_ordered_count = "";
	/**儿童卖出单价 */
	private String children_selling_price = "";
	
	private String product_id = "";
	
	public String getAdult_ordered_count() {
		return adult_ordered_count;
	}
	public void setAdult_ordered_count(String adult_ordered_count) {
		this.adult_ordered_count = adult_ordered_count;
	}
	public String getAdult_selling_price() {
		return adult_selling_price;
	}
	public void setAdult_selling_price(String adult_selling_price) {
		this.adult_selling_price = adult_selling_price;
	}
	public String getChildren_ordered_count() {
		return children_ordered_count;
	}
	public void setChildren_ordered_count(String children_ordered_count) {
		this.children_ordered_count = children_ordered_count;
	}
	public String getChildren_selling_price() {
		return children_selling_price;
	}
	public void setChildren_selling_price(String children_selling_price) {
		this.children_selling_price = children_selling_price;
	}
	public String getProduct_id() {
		return product_id;
	}
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
}
