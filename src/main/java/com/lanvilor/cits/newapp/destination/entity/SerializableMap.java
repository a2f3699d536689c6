/*
 * Wraps a string-to-string map so it can travel as one Serializable intent extra; getMap returns
 * null until setMap is called.
 */
package com.lanvilor.cits.newapp.destination.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * 可序列化的Map，用于Intent传递日期价格表
 */
public class SerializableMap implements Serializable {
	private static final long serialVersionUID = 1L;

	private Map<String, String> map;

	public Map<String, String> getMap() {
		return map;
	}

	public void setMap(Map<String, String> map) {
		this.map = map;
	}
}
