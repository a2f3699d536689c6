/*
 * Plain bean pairing an int imageView with a tour_title and a number string; it has no persistence
 * or serialization, only getters and setters.
 */
package com.weltavo.vo;

public class TEST {
	private int imageView;
	private String tour_title;
	private String number;
	
	public int getImageView() {
		return imageView;
	}
	public void setImageView(int imageView) {
		this.imageView = imageView;
	}
	public String getTour_title() {
		return tour_title;
	}
	public void setTour_title(String tour_title) {
		this.tour_title = tour_title;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	 
}
