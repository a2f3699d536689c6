/*
 * Holds one theme-list response: a status string and a list of ResultBean themes. Each ResultBean
 * is a plain bean with getters and setters and no checks. ThemeAdapter reads each theme's name,
 * English name, product count, list picture and intro picture; the other fields are only stored.
 * Numeric fields are int and default to 0, and text fields stay null until set.
 */
package com.lanvilor.cits.newapp.destination.entity;

import java.util.List;

public class AbroadBean {

    /**
     * Kept as plain text; this class defines no values or checks for it.
     */
    private String resultStatus;

    /**
     * Null until setResult is called. getResult returns this same list object, so changes made
     * through it show up here.
     */
    private List<ResultBean> result;

    public String getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Static, so instances can be created without an AbroadBean. ThemeAdapter's list holds these
     * directly.
     */
    public static class ResultBean {
        /**
         * Ids and flags are int here, unlike the string fields of DestictionThemeEntity and
         * ThemeListEntivity.
         */
        private int themeId;
        private int categoryId;
        private String themeName;
        private String themeSubName;
        private String themeEngName;
        /**
         * ThemeAdapter hands this to the app's loader whenever it is non-null, even when it is
         * empty.
         */
        private String listPic;
        private int region;
        private String themeDesc;
        /**
         * Shown by ThemeAdapter ahead of the product suffix; it stays 0 when never set.
         */
        private int productCount;
        private int lastModifyUser;
        private int isRecommend;
        private int sortNum;
        /**
         * Times are kept as raw strings and never parsed in this class.
         */
        private String lastModifyTime;
        private int createUser;
        private String createTime;
        private int status;
        /**
         * ThemeAdapter loads this only when it is non-null and non-empty.
         */
        private String introPic;

        public int getThemeId() {
            return themeId;
        }

        public void setThemeId(int themeId) {
            this.themeId = themeId;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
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

        public int getRegion() {
            return region;
        }

        public void setRegion(int region) {
            this.region = region;
        }

        public String getThemeDesc() {
            return themeDesc;
        }

        public void setThemeDesc(String themeDesc) {
            this.themeDesc = themeDesc;
        }

        public int getProductCount() {
            return productCount;
        }

        public void setProductCount(int productCount) {
            this.productCount = productCount;
        }

        public int getLastModifyUser() {
            return lastModifyUser;
        }

        public void setLastModifyUser(int lastModifyUser) {
            this.lastModifyUser = lastModifyUser;
        }

        public int getIsRecommend() {
            return isRecommend;
        }

        public void setIsRecommend(int isRecommend) {
            this.isRecommend = isRecommend;
        }

        public int getSortNum() {
            return sortNum;
        }

        public void setSortNum(int sortNum) {
            this.sortNum = sortNum;
        }

        public String getLastModifyTime() {
            return lastModifyTime;
        }

        public void setLastModifyTime(String lastModifyTime) {
            this.lastModifyTime = lastModifyTime;
        }

        public int getCreateUser() {
            return createUser;
        }

        public void setCreateUser(int createUser) {
            this.createUser = createUser;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getIntroPic() {
            return introPic;
        }

        public void setIntroPic(String introPic) {
            this.introPic = introPic;
        }
    }
}
