/*
 * Maps one product to an ORMLite table: each field marked @DatabaseField becomes a column named
 * after the field, and productId is the table id. Numbers that arrive as text, such as
 * coordinates, distance, prices and booking days, stay strings, while the five counters are ints.
 * Plain getters and setters carry the data, and toString returns productName so list adapters show
 * the name.
 */
package com.weltavo.vo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * 产品（景区门票），ORMLite 表，以 productId 为主键
 */
@DatabaseTable
public class Product implements Serializable {

	/**
	 * id = true makes productId the table id rather than a generated one, so the caller must fill
	 * it in, and two objects with the same productId refer to the same row.
	 */
	@DatabaseField(id = true)
	private String productId;
	/**
	 * Plain columns: the column name is the field name, and null is stored as null.
	 */
	@DatabaseField
	private String productName;
	@DatabaseField
	private String productType;
	@DatabaseField
	private String productPic;
	@DatabaseField
	private String cityName;
	@DatabaseField
	private String scenicCode;
	@DatabaseField
	private String scenicName;
	@DatabaseField
	private String scenicLevel;
	@DatabaseField
	private String address;
	/**
	 * Coordinates are text and must be parsed before any distance or map arithmetic.
	 */
	@DatabaseField
	private String longitude;
	@DatabaseField
	private String latitude;
	@DatabaseField
	private String distance;
	/**
	 * Sales, market and cost prices are strings; compare them only after parsing, since string
	 * order puts "100" before "20".
	 */
	@DatabaseField
	private String salesPrice;
	@DatabaseField
	private String marketPrice;
	@DatabaseField
	private String productCost;
	@DatabaseField
	private String giveIntegral;
	@DatabaseField
	private String paymentType;
	/**
	 * Text as well, so it must be parsed before use as a day count.
	 */
	@DatabaseField
	private String advanceBookingDays;
	@DatabaseField
	private String productRealNameType;
	@DatabaseField
	private String productDescription;
	@DatabaseField
	private String kindlyReminder;
	@DatabaseField
	private String preferencePolicy;
	@DatabaseField
	private String businessHours;
	@DatabaseField
	private String enterMode;
	@DatabaseField
	private String backToRule;
	@DatabaseField
	private String bookingRequirement;
	@DatabaseField
	private String ageType;
	@DatabaseField
	private String favouriteFlag;
	/**
	 * From here down the names use underscores, and the getters and column names keep them.
	 */
	@DatabaseField
	private String theme_name;
	/**
	 * The counters are ints, so a missing value reads as 0, not null.
	 */
	@DatabaseField
	private int car_service;
	@DatabaseField
	private int scenic_draw;
	@DatabaseField
	private int comment_count;
	@DatabaseField
	private int browse_count;
	@DatabaseField
	private int sale_count;
	@DatabaseField
	private String updDate;
	private List<SubProduct> childProduct;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getProductPic() {
		return productPic;
	}

	public void setProductPic(String productPic) {
		this.productPic = productPic;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getScenicCode() {
		return scenicCode;
	}

	public void setScenicCode(String scenicCode) {
		this.scenicCode = scenicCode;
	}

	public String getScenicName() {
		return scenicName;
	}

	public void setScenicName(String scenicName) {
		this.scenicName = scenicName;
	}

	public String getScenicLevel() {
		return scenicLevel;
	}

	public void setScenicLevel(String scenicLevel) {
		this.scenicLevel = scenicLevel;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getSalesPrice() {
		return salesPrice;
	}

	public void setSalesPrice(String salesPrice) {
		this.salesPrice = salesPrice;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getProductCost() {
		return productCost;
	}

	public void setProductCost(String productCost) {
		this.productCost = productCost;
	}

	public String getGiveIntegral() {
		return giveIntegral;
	}

	public void setGiveIntegral(String giveIntegral) {
		this.giveIntegral = giveIntegral;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public String getAdvanceBookingDays() {
		return advanceBookingDays;
	}

	public void setAdvanceBookingDays(String advanceBookingDays) {
		this.advanceBookingDays = advanceBookingDays;
	}

	public String getProductRealNameType() {
		return productRealNameType;
	}

	public void setProductRealNameType(String productRealNameType) {
		this.productRealNameType = productRealNameType;
	}

	public String getProductDescription() {
		return productDescription;
	}

	public void setProductDescription(String productDescription) {
		this.productDescription = productDescription;
	}

	public String getKindlyReminder() {
		return kindlyReminder;
	}

	public void setKindlyReminder(String kindlyReminder) {
		this.kindlyReminder = kindlyReminder;
	}

	public String getPreferencePolicy() {
		return preferencePolicy;
	}

	public void setPreferencePolicy(String preferencePolicy) {
		this.preferencePolicy = preferencePolicy;
	}

	public String getBusinessHours() {
		return businessHours;
	}

	public void setBusinessHours(String businessHours) {
		this.businessHours = businessHours;
	}

	public String getEnterMode() {
		return enterMode;
	}

	public void setEnterMode(String enterMode) {
		this.enterMode = enterMode;
	}

	public String getBackToRule() {
		return backToRule;
	}

	public void setBackToRule(String backToRule) {
		this.backToRule = backToRule;
	}

	/**
	 * bookingRequirement, ageType, favouriteFlag and theme_name have getters but no setters, so
	 * only code that fills fields directly, such as the ORM on a read, sets them.
	 */
	public String getBookingRequirement() {
		return bookingRequirement;
	}

	public String getAgeType() {
		return ageType;
	}

	public String getFavouriteFlag() {
		return favouriteFlag;
	}

	public String getTheme_name() {
		return theme_name;
	}

	public int getCar_service() {
		return car_service;
	}

	public void setCar_service(int car_service) {
		this.car_service = car_service;
	}

	public int getScenic_draw() {
		return scenic_draw;
	}

	public void setScenic_draw(int scenic_draw) {
		this.scenic_draw = scenic_draw;
	}

	public int getComment_count() {
		return comment_count;
	}

	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}

	public int getBrowse_count() {
		return browse_count;
	}

	public void setBrowse_count(int browse_count) {
		this.browse_count = browse_count;
	}

	public int getSale_count() {
		return sale_count;
	}

	public void setSale_count(int sale_count) {
		this.sale_count = sale_count;
	}

	public List<SubProduct> getChildProduct() {
		return childProduct;
	}

	public void setChildProduct(List<SubProduct> childProduct) {
		// Keeps the caller's list reference, so later changes to that list show through.
		this.childProduct = childProduct;
	}

	// TourDetailActivity 的推荐门票列表（MyArrayAdapter）里显示产品名
	@Override
	public String toString() {
		// Returns null when productName is unset.
		return productName;
	}
}
