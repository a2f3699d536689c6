/*
 * Wraps a raw Map so it can be stored as Serializable; serialization still fails unless the map
 * and its contents are serializable too.
 */
package com.weltavo.vo;

import java.io.Serializable;
import java.util.Map;

/**
 * 可序列化的 Map，用于 Intent 传递下单参数
 */
public class SerializableMap implements Serializable {

	private Map map;

	public Map getMap() {
		return map;
	}

	public void setMap(Map map) {
		this.map = map;
	}
}
