/*
 * Holds one order: ticket-taker details, payment choices, the main product and its sub-products.
 * Most scalar getters pass the field through isNull, so they return "" instead of null. Getters
 * without it return the stored value as is, which is null if a caller set null. The lists of
 * real-name members and sub-products are stored by reference and are null until set.
 */
package com.weltavo.vo;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class OrderInfo {
	private List<OrderUser> realNameMemberList;
	/**
	 * 预订日期
	 * */
	private String bookingDate;
	/**
	 * These fields start as "", but their setters store whatever is passed, so only getters that
	 * call isNull keep the empty-string guarantee after a null is set.
	 */
	private String paymentType = "";
	private String scenic_spot_code = "";
	private String takeTicketsMan = "";

	private String takeTicketsManTel = "";

	private String takeTicketsManCard = "";

	private String memberId = "";
	private String useIntegralFlag = "";
	private String phoneType = "";
	private String paidInCash = "";
	private String productPic = "";
	private String productDescription = "";
	/**
	 * Maps both null and the empty string to "" using StringUtils.isEmpty and returns any other
	 * value unchanged, including whitespace such as " ", which isEmpty does not treat as empty.
	 */
	private String isNull(String t){
		return StringUtils.isEmpty(t)?"":t;
	}

	public String getProductPic() {
		return productPic;
	}

	public void setProductPic(String productPic) {
		this.productPic = productPic;
	}

	public String getProductDescription() {
		return productDescription;
	}

	public void setProductDescription(String productDescription) {
		this.productDescription = productDescription;
	}

	public List<OrderUser> getRealNameMemberList() {
		return realNameMemberList;
	}

	public void setRealNameMemberList(List<OrderUser> realNameMemberList) {
		this.realNameMemberList = realNameMemberList;
	}

	/**
	 * bookingDate has no initializer, so it is null until set; isNull turns that into "", e.g. a
	 * fresh OrderInfo returns "" here.
	 */
	public String getBookingDate() {
		return isNull(bookingDate);
	}

	public void setBookingDate(String bookingDate) {
		this.bookingDate = bookingDate;
	}

	public String getPaymentType() {
		return isNull(paymentType);
	}

	/**
	 * Unlike getPaymentType, this returns the raw field, so after setPaidInCash(null) it yields
	 * null.
	 */
	public String getPaidInCash() {
		return paidInCash;
	}

	public void setPaidInCash(String paidInCash) {
		this.paidInCash = paidInCash;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public String getTakeTicketsMan() {
		return takeTicketsMan;
	}

	public void setTakeTicketsMan(String takeTicketsMan) {
		this.takeTicketsMan = takeTicketsMan;
	}

	public String getTakeTicketsManTel() {
		return takeTicketsManTel;
	}

	public void setTakeTicketsManTel(String takeTicketsManTel) {
		this.takeTicketsManTel = takeTicketsManTel;
	}

	public String getTakeTicketsManCard() {
		return takeTicketsManCard;
	}

	public void setTakeTicketsManCard(String takeTicketsManCard) {
		this.takeTicketsManCard = takeTicketsManCard;
	}

	public String getMemberId() {
		return isNull(memberId);
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getUseIntegralFlag() {
		return isNull(useIntegralFlag);
	}

	public void setUseIntegralFlag(String useIntegralFlag) {
		this.useIntegralFlag = useIntegralFlag;
	}

	public String getPhoneType() {
		return isNull(phoneType);
	}

	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}

	/**
	 * The fields from here down have no initializer and start null; their getters, except
	 * getChildProduct and getCancelStatus, apply isNull.
	 */
	private List<SubProduct> childProduct;
	/**
	 * 商品编号
	 */
	private String productId;

	/**
	 * 商品类型
	 */
	private String productType;

	/**
	 * 商品名称
	 */
	private String productName;

	/**
	 * 支付状态（0未支付，1已支付）
	 */
	private String status;

	/**
	 * 是否可以取消（0不能取消，1可以取消） （订单支付后，需要判断取消操作是否需要通知经销商，0不需要，1需要）
	 */
	private String cancelStatus;

	/**
	 * 使用日期
	 */
	private String useDate;

	/**
	 * 应付金额（所有子产品总价格）
	 */
	private String receivableAmount;

	/**
	 * 订单编号
	 */
	private String ordersNo;

	public List<SubProduct> getChildProduct() {
		return childProduct;
	}

	public void setChildProduct(List<SubProduct> childProduct) {
		this.childProduct = childProduct;
	}

	public String getOrdersNo() {
		return isNull(ordersNo);
	}

	public void setOrdersNo(String ordersNo) {
		this.ordersNo = ordersNo;
	}

	/**
	 * Falls back to Object's default of class name and hash code, not any order field.
	 */
	@Override
	public String toString() {
		return super.toString();
	}

	public String getReceivableAmount() {
		return isNull(receivableAmount);
	}

	public void setReceivableAmount(String receivableAmount) {
		this.receivableAmount = receivableAmount;
	}

	public String getProductId() {
		return isNull(productId);
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductType() {
		return isNull(productType);
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getProductName() {
		return isNull(productName);
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getUseDate() {
		return isNull(useDate);
	}

	public void setUseDate(String useDate) {
		this.useDate = useDate;
	}

	public String getStatus() {
		return isNull(status);
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Returns the raw field without isNull, so an unset cancel status reads as null rather than
	 * "".
	 */
	public String getCancelStatus() {
		return cancelStatus;
	}

	public void setCancelStatus(String cancelStatus) {
		this.cancelStatus = cancelStatus;
	}

	/**
	 * Also starts as "" and is returned raw; ScenicInfo uses the same field name for a scenic
	 * spot.
	 */
	public String getScenic_spot_code() {
		return scenic_spot_code;
	}

	public void setScenic_spot_code(String scenic_spot_code) {
		this.scenic_spot_code = scenic_spot_code;
	}
}
