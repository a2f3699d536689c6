/*
 * Maps one ORMLite table whose single persisted column is a version string, read back through
 * getVersion.
 */
package com.weltavo.vo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class DbVersion {

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
	}

	@DatabaseField
	private String version;

}
