/*
 * Plain Serializable holder for one theme entry: a name, text and picture plus the action_type,
 * action, adv_id and district_id fields that the advert holder also has. Every value is a string,
 * passed through getters and setters unchanged.
 */
package com.lanvilor.cits.home.entity;

import java.io.Serializable;

public class SpecialEntity implements Serializable {
    /**
     * Stored as given; no value is checked against a set of known types.
     */
    private String action_type;

    private String adv_id;

    private String theme_content;

    private String action;

    /**
     * Kept as a string like every other field, and an unset field reads back as null.
     */
    private String district_id;

    private String theme_pic;

    private String theme_name;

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

    public String getTheme_content() {
        return theme_content;
    }

    public void setTheme_content(String theme_content) {
        this.theme_content = theme_content;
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

    public String getTheme_pic() {
        return theme_pic;
    }

    public void setTheme_pic(String theme_pic) {
        this.theme_pic = theme_pic;
    }

    public String getTheme_name() {
        return theme_name;
    }

    public void setTheme_name(String theme_name) {
        this.theme_name = theme_name;
    }
}
