/*
 * Serializable bean carrying one hotel's contact details, location, pictures, description and
 * payment mode. The room list passes it whole as the "hotelInfo" extra to the reserve screen. Most
 * String fields start as empty strings, but position_x, position_y and pic_data start as null
 * until set, so readers of those must check for null.
 */
package com.lanvilor.cits.hotel.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 酒店实体
 * 
 */
public class HotelInfoEntity implements Serializable {
	/**
	 * Fixed version id, so that copies passed as Intent extras deserialize against this class.
	 */
	private static final long serialVersionUID = 1L;
	private String hotel_tel="";//酒店电话
	private String tel = "";//联系电话
	private String contact_person = "";//联系人
	private String address = "";//地址
	private String hotel_id = "";// 酒店id
	private String hotel_picture = "";// 酒店图片
	/**
	 * Coordinates are stored as text and start as null, unlike the other strings.
	 */
	private String position_x;
	private String position_y;
	private String star_level = "";// 星级
	private String hotel_type = "";// 酒店档次
	/**
	 * The collected flag is text, "0" or "1", so compare it as a string.
	 */
	private String is_collect = "";// 是否被收藏，0未收藏，1已收藏
	private String hotel_description = "";// 酒店描述信息
	/**
	 * The room list forwards this name as the "hotelName" extra.
	 */
	private String hotel_csname = "";// 酒店中文名称
	private String hotel_cname = "";// 酒店英文名称
	private String hotel_profile = "";// 酒店简介
	private String comment = "";//点评数
	/**
	 * Serializing the hotel also serializes this list, so its elements must be serializable for
	 * Intent passing to work; it is null until set.
	 */
	private List<HotelPicEntity> pic_data;// 酒店图片
	private String hotel_fax="";//传真
	/**
	 * Forwarded unchanged by the room list as the "facility" extra.
	 */
	private String facilities="";//设施
	/**
	 * The room list labels each row from this value and forwards it as "payType"; only "0" and "1"
	 * produce a label.
	 */
	private String payment_mode="";//付款方式 在线支付 : 0 ，到店付:1
	
	public String getHotel_tel() {
		return hotel_tel;
	}

	public void setHotel_tel(String hotel_tel) {
		this.hotel_tel = hotel_tel;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getContact_person() {
		return contact_person;
	}

	public void setContact_person(String contact_person) {
		this.contact_person = contact_person;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getHotel_id() {
		return hotel_id;
	}

	public void setHotel_id(String hotel_id) {
		this.hotel_id = hotel_id;
	}

	public String getHotel_picture() {
		return hotel_picture;
	}

	public void setHotel_picture(String hotel_picture) {
		this.hotel_picture = hotel_picture;
	}

	public String getStar_level() {
		return star_level;
	}

	public void setStar_level(String star_level) {
		this.star_level = star_level;
	}

	public String getHotel_type() {
		return hotel_type;
	}

	public void setHotel_type(String hotel_type) {
		this.hotel_type = hotel_type;
	}

	public String getIs_collect() {
		return is_collect;
	}

	public void setIs_collect(String is_collect) {
		this.is_collect = is_collect;
	}

	public String getHotel_description() {
		return hotel_description;
	}

	public void setHotel_description(String hotel_description) {
		this.hotel_description = hotel_description;
	}

	public String getPosition_y() {
		return position_y;
	}

	public void setPosition_y(String position_y) {
		this.position_y = position_y;
	}

	public String getPosition_x() {
		return position_x;
	}

	public void setPosition_x(String position_x) {
		this.position_x = position_x;
	}

	public String getHotel_csname() {
		return hotel_csname;
	}

	public void setHotel_csname(String hotel_csname) {
		this.hotel_csname = hotel_csname;
	}

	public String getHotel_cname() {
		return hotel_cname;
	}

	public void setHotel_cname(String hotel_cname) {
		this.hotel_cname = hotel_cname;
	}

	public String getHotel_profile() {
		return hotel_profile;
	}

	public void setHotel_profile(String hotel_profile) {
		this.hotel_profile = hotel_profile;
	}

	public List<HotelPicEntity> getPic_data() {
		return pic_data;
	}

	public void setPic_data(List<HotelPicEntity> pic_data) {
		this.pic_data = pic_data;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getHotel_fax() {
		return hotel_fax;
	}

	public void setHotel_fax(String hotel_fax) {
		this.hotel_fax = hotel_fax;
	}

	public String getFacilities() {
		return facilities;
	}

	public void setFacilities(String facilities) {
		this.facilities = facilities;
	}

	public String getPayment_mode() {
		return payment_mode;
	}

	public void setPayment_mode(String payment_mode) {
		this.payment_mode = payment_mode;
	}
}
