/*
 * Holds a single onway_id string for serialization; the field stays null until setOnway_id assigns
 * it.
 */
package com.lanvilor.cits.yueyou.road.entity;

import java.io.Serializable;

public class OnTheRoadReleaseSuccessEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	private String onway_id;

	public String getOnway_id() {
		return onway_id;
	}

	public void setOnway_id(String onway_id) {
		this.onway_id = onway_id;
	}
	
	
}
