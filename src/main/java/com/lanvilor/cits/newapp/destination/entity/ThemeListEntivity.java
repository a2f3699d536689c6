/*
 * Holds the same theme fields as DestictionThemeEntity, all as strings, with plain getters and
 * setters and no validation or conversion. Unlike that class, no field is initialised, so each
 * getter returns null until its setter is called. Callers must therefore check for null before
 * using or parsing a value.
 */
package com.lanvilor.cits.newapp.destination.entity;

public class ThemeListEntivity {

    /**
     * Ids are text. Integer.parseInt throws NumberFormatException on null, so check for null
     * before converting.
     */
    private String themeId;
    private String categoryId;
    private String themeName;
    private String themeSubName;
    private String themeEngName;
    /**
     * Null until set. An empty string stored here still passes a null check, so both cases need
     * handling before loading a picture.
     */
    private String listPic;
    private String introPic;
    private String region;
    private String themeDesc;
    /**
     * Kept as text, so an unset count reads as null rather than "0".
     */
    private String productCount;
    private String lastModifyUser;
    private String isRecommend;
    private String sortNum;
    /**
     * Times are raw strings and are never parsed in this class.
     */
    private String lastModifyTime;
    private String createUser;
    private String createTime;
    private String status;

    public String getStatus() {
        return status;
    }

    /**
     * Stores the value as given; no setter in this class rejects null or empty input.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getLastModifyUser() {
        return lastModifyUser;
    }

    public void setLastModifyUser(String lastModifyUser) {
        this.lastModifyUser = lastModifyUser;
    }

    public String getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }

    public String getSortNum() {
        return sortNum;
    }

    public void setSortNum(String sortNum) {
        this.sortNum = sortNum;
    }

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public String getThemeSubName() {
        return themeSubName;
    }

    public void setThemeSubName(String themeSubName) {
        this.themeSubName = themeSubName;
    }

    public String getThemeEngName() {
        return themeEngName;
    }

    public void setThemeEngName(String themeEngName) {
        this.themeEngName = themeEngName;
    }

    public String getListPic() {
        return listPic;
    }

    public void setListPic(String listPic) {
        this.listPic = listPic;
    }

    public String getIntroPic() {
        return introPic;
    }

    public void setIntroPic(String introPic) {
        this.introPic = introPic;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getThemeDesc() {
        return themeDesc;
    }

    public void setThemeDesc(String themeDesc) {
        this.themeDesc = themeDesc;
    }

    public String getProductCount() {
        return productCount;
    }

    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }
}
