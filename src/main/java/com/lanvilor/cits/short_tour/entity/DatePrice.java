/*
 * Holds one day's price entry for a sub-product: child price, adult price, day and sub-product id,
 * all strings that start empty. It can be passed between Android components through a Parcel, and
 * writeToParcel and CREATOR must keep the same four-field order for the values to come back in the
 * right fields.
 */
package com.lanvilor.cits.short_tour.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DatePrice implements Parcelable{

	private String children_price = "";// 儿童价格
	private String sub_product_id = "";// 子产品ID
	private String adult_price = "";// 成人价格
	private String day = "";// 日期
	
	public DatePrice() {
		super();
	}
	public DatePrice(String children_price, String sub_product_id,
			String adult_price, String day) {
		super();
		this.children_price = children_price;
		this.sub_product_id = sub_product_id;
		this.adult_price = adult_price;
		this.day = day;
	}
	public String getChildren_price() {
		return children_price;
	}
	public void setChildren_price(String children_price) {
		this.children_price = children_price;
	}
	public String getSub_product_id() {
		return sub_product_id;
	}
	public void setSub_product_id(String sub_product_id) {
		this.sub_product_id = sub_product_id;
	}
	public String getAdult_price() {
		return adult_price;
	}
	public void setAdult_price(String adult_price) {
		this.adult_price = adult_price;
	}
	public String getDay() {
		return day;
	}
	public void setDay(String day) {
		this.day = day;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * Writes the four strings in a fixed order that createFromParcel reads back. Adding, removing
	 * or reordering a field here needs the same change there.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(children_price);
		dest.writeString(sub_product_id);
		dest.writeString(adult_price);
		dest.writeString(day);		
	}
	public static final Parcelable.Creator<DatePrice> CREATOR = new Creator<DatePrice>() {
		@Override
		public DatePrice createFromParcel(Parcel source) {
			// Java evaluates arguments left to right, so the four reads land in constructor order:
			// children price, sub-product id, adult price, day.
			return new DatePrice(source.readString(), source.readString(), source.readString(),source.readString());
		}
		@Override
		public DatePrice[] newArray(int size) {
			return new DatePrice[size];
		}
	};
	
	
}
