/*
 * Sub-product of an order, holding prices, dates, quantities, validity range, real-name and
 * payment settings and attached resource info as strings or lists, with no arithmetic done here.
 * It is Serializable and appears as OrderInfo's childProduct list. Its toString builds a one-line
 * summary from a localized string resource, so it calls HOApplication.getContext() and depends on
 * that returning a usable context.
 */
package com.weltavo.vo;

import android.text.Html;

import com.lanvilor.base.HOApplication;
import com.lanvilor.cits.R;

import java.io.Serializable;
import java.util.List;

public class SubProduct implements Serializable {
	/**
	 * 游览人数
	 */
	private String bookingQty;

	/**
	 * 子产品出行日期
	 */
	private String useDate;

	/**
	 * 销售价格
	 */
	private String salesPrice;

	/**
	 * 副产品名称
	 */
	private String subProductName;
	/**
	 * 副产品数量
	 */
	private String quantity;
	/**
	 * 市场价
	 */
	private String marketPrice;
	/**
	 * 副产品返利
	 */
	private String giveIntegral;
	/**
	 * 副产品编号
	 */
	private String subProductId;
	/**
	 * 副产品介绍信息
	 */
	private String introductionInfo;

	/**
	 * 生效开始日期
	 */
	private String effectStartDate;

	/**
	 * 生效结束日期
	 */
	private String effectEndDate;

	/**
	 * 是否需要实名制（0：不需要，1：需要） 实名制使用
	 */
	private String realNameType;

	/**
	 * 该商品支持的支付方式
	 */
	private String paymentType;

	/**
	 * 该商品进价
	 */
	private String productCost;

	private List<ResourceAddInfo> ResourceAddInfoList;

	public String getProductCost() {
		return productCost;
	}

	public void setProductCost(String productCost) {
		this.productCost = productCost;
	}

	public List<ResourceAddInfo> getResourceAddInfoList() {
		return ResourceAddInfoList;
	}

	public void setResourceAddInfoList(List<ResourceAddInfo> resourceAddInfoList) {
		ResourceAddInfoList = resourceAddInfoList;
	}

	/**
	 * realNameType is a bare string flag; nothing in this class checks it against the
	 * realNameMemberList held by OrderInfo.
	 */
	public String getRealNameType() {
		return realNameType;
	}

	public void setRealNameType(String realNameType) {
		this.realNameType = realNameType;
	}

	/**
	 * 数量
	 */
	private String qty;

	private String in_outside_flg;// 打包资源对应的内含外供类型（0为内供，1为外供）

	public String getEffectStartDate() {
		return effectStartDate;
	}

	public void setEffectStartDate(String effectStartDate) {
		this.effectStartDate = effectStartDate;
	}

	public String getEffectEndDate() {
		return effectEndDate;
	}

	public void setEffectEndDate(String effectEndDate) {
		this.effectEndDate = effectEndDate;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	/**
	 * toString reports bookingQty, not quantity or qty; the three counts are stored independently
	 * and nothing here keeps them in step.
	 */
	public String getBookingQty() {
		return bookingQty;
	}

	public void setBookingQty(String bookingQty) {
		this.bookingQty = bookingQty;
	}

	public String getUseDate() {
		return useDate;
	}

	public void setUseDate(String useDate) {
		this.useDate = useDate;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getSubProductId() {
		return subProductId;
	}

	public void setSubProductId(String subProductId) {
		this.subProductId = subProductId;
	}

	public String getSubProductName() {
		return subProductName;
	}

	public void setSubProductName(String subProductName) {
		this.subProductName = subProductName;
	}

	public String getGiveIntegral() {
		return giveIntegral;
	}

	public void setGiveIntegral(String giveIntegral) {
		this.giveIntegral = giveIntegral;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getIntroductionInfo() {
		return introductionInfo;
	}

	public void setIntroductionInfo(String introductionInfo) {
		this.introductionInfo = introductionInfo;
	}

	/**
	 * salesPrice is a string that toString passes into the summary unformatted, so it shows
	 * exactly as received, e.g. "120.00" stays "120.00".
	 */
	public String getSalesPrice() {
		return salesPrice;
	}

	public void setSalesPrice(String salesPrice) {
		this.salesPrice = salesPrice;
	}

	public String getQty() {
		return qty;
	}

	public void setQty(String qty) {
		this.qty = qty;
	}

	public String getIn_outside_flg() {
		return in_outside_flg;
	}

	public void setIn_outside_flg(String in_outside_flg) {
		this.in_outside_flg = in_outside_flg;
	}

	/**
	 * Formats the order_detail_dpxx resource with subProductName, useDate, salesPrice and
	 * bookingQty in that order, so the resource's placeholders must follow the same order.
	 * String.format fills them, Html.fromHtml parses the result as HTML, and the final toString
	 * drops the markup, leaving plain text. A placeholder that asks for more than four arguments
	 * makes String.format throw MissingFormatArgumentException.
	 */
	@Override
	public String toString() {
		return Html
				.fromHtml(
						String.format(
						HOApplication.getContext().getString(R.string.order_detail_dpxx), subProductName, useDate,
								salesPrice, bookingQty))
				.toString();
	}
}
