/*
 * Travel guide that is both an ORMLite row and a Serializable container for a guide's page
 * content. The annotated fields make up the stored row, keyed by guidesId. The content text,
 * detail list, related guides, products, information, themes, adverts, count strings and favourite
 * flag are not annotated, so a guide read from the database has them at their defaults. The lists
 * can nest further: sameCityGuides holds more TravelGuides, and hotInformation holds Information
 * items that list TravelGuides again.
 */
package com.weltavo.vo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

@DatabaseTable
public class TravelGuides implements Serializable {
	/**
	 * 攻略 编号
	 */
	@DatabaseField (id=true)
	private String guidesId;
	/**
	 * 攻略 图片
	 */
	@DatabaseField
	private String guidesPic;
	/**
	 * 攻略 名称
	 */
	@DatabaseField
	private String guidesName;
	@DatabaseField
	private String cityCode;
	@DatabaseField
	private String cityName;

	@DatabaseField
	private String recommendStatus;

	@DatabaseField
	private String updDate;
	private String guidesContent;// 攻略介绍
	/**
	 * Held in memory only; a database read leaves it null, so callers must fill it from another
	 * source before use.
	 */
	private List<GuidesDetail> guidesDetails;
	private List<TravelGuides> sameCityGuides;// 相同城市的攻略
	private List<Product> hotProducts;//热门景区
	private List<Information> hotInformation;//热门信息
	/**
	 * The size strings are set separately from hotInformation and hotProducts; nothing here
	 * computes them from the lists, so a caller must set both to keep them consistent.
	 */
	private String hotInformationSize;
	private String hotProductsSize;
	private List<HomeTj> topTheme;
	private List<Advert> advertLinkList;//攻略轮播图

	public String getHotProductsSize() {
		return hotProductsSize;
	}

	public void setHotProductsSize(String hotProductsSize) {
		this.hotProductsSize = hotProductsSize;
	}

	public String getHotInformationSize() {
		return hotInformationSize;
	}

	public void setHotInformationSize(String hotInformationSize) {
		this.hotInformationSize = hotInformationSize;
	}

	public List<Advert> getAdvertLinkList() {
		return advertLinkList;
	}

	public void setAdvertLinkList(List<Advert> advertLinkList) {
		this.advertLinkList = advertLinkList;
	}

	public List<HomeTj> getTopTheme() {
		return topTheme;
	}

	public void setTopTheme(List<HomeTj> topTheme) {
		this.topTheme = topTheme;
	}

	/**
	 * Starts as "" rather than null and is not persisted, so a guide loaded from the database
	 * always reports "" until setFavouriteFlag is called.
	 */
	private String favouriteFlag="";

	public String getFavouriteFlag() {
		return favouriteFlag;
	}

	public void setFavouriteFlag(String favouriteFlag) {
		this.favouriteFlag = favouriteFlag;
	}

	public List<GuidesDetail> getGuidesDetails() {
		return guidesDetails;
	}

	public void setGuidesDetails(List<GuidesDetail> guidesDetails) {
		this.guidesDetails = guidesDetails;
	}

	public List<TravelGuides> getSameCityGuides() {
		return sameCityGuides;
	}

	public void setSameCityGuides(List<TravelGuides> sameCityGuides) {
		this.sameCityGuides = sameCityGuides;
	}

	public List<Product> getHotProducts() {
		return hotProducts;
	}

	public void setHotProducts(List<Product> hotProducts) {
		this.hotProducts = hotProducts;
	}

	public List<Information> getHotInformation() {
		return hotInformation;
	}

	public void setHotInformation(List<Information> hotInformation) {
		this.hotInformation = hotInformation;
	}

	/**
	 * Returns only guidesName, so printing or concatenating a guide shows its name, or null if no
	 * name is set.
	 */
	public String toString(){
		return this.guidesName;
	}

	public String getGuidesContent() {
		return guidesContent;
	}

	public void setGuidesContent(String guidesContent) {
		this.guidesContent = guidesContent;
	}

	public String getGuidesId() {
		return guidesId;
	}

	public void setGuidesId(String guidesId) {
	}

	public String getGuidesName() {
		return guidesName;
	}

	public void setGuidesName(String guidesName) {
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
	}

	public String getGuidesPic() {
		return guidesPic;
	}

	public void setGuidesPic(String guidesPic) {
		this.guidesPic = guidesPic;
	}

	public String getUpdDate() {
		return updDate;
	}

	public void setUpdDate(String updDate) {
	}

	public String getRecommendStatus() {
		return recommendStatus;
	}

	public void setRecommendStatus(String recommendStatus) {
	}
}
