/*
 * Information item that is both an ORMLite row and a Serializable carrier of related content. The
 * annotated fields form the stored row, keyed by informationId. Content, source, the related guide
 * and product lists and the count strings exist only in memory, so a row read back from the
 * database has them null. TravelGuides in turn holds lists of Information, so the two types can
 * nest each other.
 */
package com.weltavo.vo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

@DatabaseTable
public class Information implements Serializable {
	

	/**
	 * 资讯编号
	 */
	@DatabaseField(id=true)
	private String informationId;
//	资讯名称
	@DatabaseField
	private String informationName;
	private String informationContent;
	@DatabaseField
	private String cityCode;
	@DatabaseField
	private String cityName;
	@DatabaseField
	private String informationPic;
	@DatabaseField
	private String updDate;
	@DatabaseField
	private String recommendStatus;

	/**
	 * The related guides and products are kept apart from the count strings below. Nothing in this
	 * class derives hotGuidesSize or hotProductsSize from these lists, so the two can disagree,
	 * e.g. a list of 3 with a size of "5".
	 */
	private List<TravelGuides> hotGuides;
	private List<Product> hotProducts;
	private String informationSource;	//信息来源
	private String hotGuidesSize;
	private String hotProductsSize;

	public String getHotProductsSize() {
		return hotProductsSize;
	}

	public void setHotProductsSize(String hotProductsSize) {
		this.hotProductsSize = hotProductsSize;
	}

	public String getHotGuidesSize() {
		return hotGuidesSize;
	}

	public void setHotGuidesSize(String hotGuidesSize) {
		this.hotGuidesSize = hotGuidesSize;
	}

	public String getInformationSource() {
		return informationSource;
	}

	public void setInformationSource(String informationSource) {
		this.informationSource = informationSource;
	}

	public List<TravelGuides> getHotGuides() {
		return hotGuides;
	}

	public void setHotGuides(List<TravelGuides> hotGuides) {
		this.hotGuides = hotGuides;
	}

	public String getInformationContent() {
		return informationContent;
	}

	public void setInformationContent(String informationContent) {
		this.informationContent = informationContent;
	}

	public List<Product> getHotProducts() {
		return hotProducts;
	}

	public void setHotProducts(List<Product> hotProducts) {
		this.hotProducts = hotProducts;
	}

	public String getInformationId() {
		return informationId;
	}

	public void setInformationId(String informationId) {
	}

	public String getInformationName() {
		return informationName;
	}

	public void setInformationName(String informationName) {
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

	public String getInformationPic() {
		return informationPic;
	}

	public void setInformationPic(String informationPic) {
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

	/**
	 * Any code that prints this object, such as string concatenation, shows just the name, or null
	 * when none is loaded.
	 */
	public String toString(){
		return this.informationName;
	}
}
