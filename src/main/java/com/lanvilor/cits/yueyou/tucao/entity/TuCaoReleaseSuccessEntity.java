/*
 * A serializable holder for a single venting_id string, with a fixed serialVersionUID so that its
 * serialized form stays compatible.
 */
package com.lanvilor.cits.yueyou.tucao.entity;

import java.io.Serializable;

public class TuCaoReleaseSuccessEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String venting_id;

	public String getVenting_id() {
		return venting_id;
	}

	public void setVenting_id(String venting_id) {
		this.venting_id = venting_id;
	}

}
