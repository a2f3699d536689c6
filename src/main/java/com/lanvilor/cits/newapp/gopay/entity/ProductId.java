/*
 * Wraps a single product id so an order request can nest it as its product.
 */
package com.lanvilor.cits.newapp.gopay.entity;

/**
 * 下单产品
 */
public class ProductId {
	private String productId;

	public void setProductId(String productId) {
		this.productId = productId;
	}
}
