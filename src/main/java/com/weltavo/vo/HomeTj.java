/*
 * Plain holder for a district id, a theme name and a theme picture string, with no persistence;
 * TravelGuides carries a list of these as its topTheme.
 */
package com.weltavo.vo;

public class HomeTj {
	private String districtId;
	private String themeName;


	private String themePic;

	public String getThemePic() {
		return themePic;
	}

	public void setThemePic(String themePic) {
		this.themePic = themePic;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getThemeName() {
		return themeName;
	}

	public void setThemeName(String themeName) {
		this.themeName = themeName;
	}


}
