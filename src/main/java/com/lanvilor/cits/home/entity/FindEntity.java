/*
 * Plain Serializable holder for one find item (title, description, two pictures, a praise flag, an
 * id and a url), each kept as a string and passed through getters and setters without checks.
 */
package com.lanvilor.cits.home.entity;

import java.io.Serializable;

public class FindEntity implements Serializable{
    private String find_title;

private String find_description;

private String find_pic;

/**
 * The praise flag is a string, not a boolean, and its accepted values are not fixed here.
 */
private String is_praise;

private String find_id;

/**
 * Separate from find_pic; the two picture fields are set and read independently.
 */
private String recommend_pic;

/**
 * Any field left unset stays null.
 */
private String url;

    public String getRecommend_pic() {
        return recommend_pic;
    }

    public void setRecommend_pic(String recommend_pic) {
        this.recommend_pic = recommend_pic;
    }

    public String getFind_title() {
        return find_title;
    }

    public void setFind_title(String find_title) {
        this.find_title = find_title;
    }

    public String getFind_description() {
        return find_description;
    }

    public void setFind_description(String find_description) {
        this.find_description = find_description;
    }

    public String getFind_pic() {
        return find_pic;
    }

    public void setFind_pic(String find_pic) {
        this.find_pic = find_pic;
    }

    public String getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }

    public String getFind_id() {
        return find_id;
    }

    public void setFind_id(String find_id) {
        this.find_id = find_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
