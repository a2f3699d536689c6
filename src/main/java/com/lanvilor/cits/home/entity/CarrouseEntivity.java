/*
 * Holds the data for one advertisement entry as plain strings, read and written through paired
 * getters and setters with no validation or conversion. Being Serializable lets an instance be put
 * into a Bundle or Intent extras.
 */
package com.lanvilor.cits.home.entity;

import java.io.Serializable;

public class CarrouseEntivity implements Serializable {
    // 广告图片
    private String advert_pic;

    private String advert_content;

    /**
     * action_type and action are stored independently, and nothing here ties one to the other.
     */
    private String action_type;

    /**
     * Kept as a string; nothing here checks that it is set or numeric.
     */
    private String adv_id;

    private String action;

    /**
     * An unset field stays null, and its getter then returns null.
     */
    private String district_id;

    private String advert_title;

    public String getAdvert_pic() {
        return advert_pic;
    }

    public void setAdvert_pic(String advert_pic) {
        this.advert_pic = advert_pic;
    }

    public String getAdvert_content() {
        return advert_content;
    }

    public void setAdvert_content(String advert_content) {
        this.advert_content = advert_content;
    }

    public String getAction_type() {
        return action_type;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    public String getAdv_id() {
        return adv_id;
    }

    public void setAdv_id(String adv_id) {
        this.adv_id = adv_id;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public void setDistrict_id(String district_id) {
        this.district_id = district_id;
    }

    public String getAdvert_title() {
        return advert_title;
    }

    public void setAdvert_title(String advert_title) {
        this.advert_title = advert_title;
    }
}
