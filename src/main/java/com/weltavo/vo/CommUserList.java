/*
 * Wraps a list of CommUser entries under touristList; the setter stores the list by reference.
 */
package com.weltavo.vo;

import java.util.List;

public class CommUserList {
	

	private List<CommUser> touristList;

	public List<CommUser> getTouristList() {
		return touristList;
	}

	public void setTouristList(List<CommUser> touristList) {
		this.touristList = touristList;
	}

	
}
