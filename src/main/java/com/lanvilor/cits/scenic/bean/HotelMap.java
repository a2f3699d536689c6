/*
 * Serializable wrapper around a map from Integer keys to Boolean flags; HashMap is itself
 * serializable.
 */
package com.lanvilor.cits.scenic.bean;

import java.io.Serializable;
import java.util.HashMap;

public class HotelMap implements Serializable {
	private HashMap<Integer, Boolean> hasMap;
	public HashMap<Integer, Boolean> getHasMap() {
		return hasMap;
	}

	public void setHasMap(HashMap<Integer, Boolean> hasMap) {
		this.hasMap = hasMap;
	}

}
