/*
 * Turns an exception from the network layer into a message string taken from the app's resources,
 * with the lookup arrays loaded once in the constructor. getErrorString picks a common_error_code
 * entry by exception class. For ErrorCodeException it returns the server's errorMsg, or, when no
 * model is attached, passes the exception message to codeToString, which maps numeric codes to
 * system_error_code or server_error_code entries.
 */
package com.weltavo.utils;

import android.content.Context;

import com.lanvilor.cits.R;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.xmlpull.v1.XmlPullParserException;

public class ErrorCode {
	private String default_error;
	private String[] system_error_code;
	private String[] server_error_code;
	private String[] common_error_code;

	/**
	 * The resource arrays need at least 7 common, 5 system and 18 server entries, or the lookups
	 * below throw ArrayIndexOutOfBoundsException.
	 */
	public ErrorCode(Context con) {
		this.system_error_code = con.getResources().getStringArray(R.array.system_error_code);
		this.server_error_code = con.getResources().getStringArray(R.array.server_error_code);
		this.common_error_code = con.getResources().getStringArray(R.array.common_error_code);
		this.default_error = con.getResources().getString(R.string.system_err_id);
	}

	public String getErrorString(Exception excetpion) {
		if (excetpion instanceof ErrorCodeException) {
			if (((ErrorCodeException) excetpion).model != null) {
				return ((ErrorCodeException) excetpion).model.errorMsg;
			} else {
				return codeToString(excetpion.getMessage());
			}
		} else if (excetpion instanceof ClientProtocolException) {
			return common_error_code[0];
		} else if (excetpion instanceof ConnectTimeoutException) {
			return common_error_code[3];
		} else if (excetpion instanceof FileNotFoundException) {
			return common_error_code[4];
		} else if (excetpion instanceof IOException) {
			return common_error_code[1];
		} else if (excetpion instanceof JSONException) {
			return common_error_code[2];
		} else if (excetpion instanceof XmlPullParserException) {
			return common_error_code[5];
		} else if (excetpion instanceof ClassNotFoundException) {
			return common_error_code[6];
		} else {
			// Any other exception gets default_error followed by its message, and "null" is
			// appended when the message is null.
			return new StringBuilder(default_error).append(excetpion.getMessage()).toString();
		}

	}

	private final String codeToString(String error_code) {
		String result = "";
		int ECode;

		try {
			// A non-numeric code such as "abc" returns default_error followed by "abc".
			ECode = Integer.parseInt(error_code);
		} catch (NumberFormatException e) {
			return new StringBuilder(default_error).append(error_code).toString();
		}

		// Each known code selects an array entry, so 20101 gives server_error_code[4]; any other
		// number gets default_error followed by the code.
		switch (ECode) {
		case 10001:
			result = system_error_code[0];
			break;
		case 10002:
			result = system_error_code[1];
			break;
		case 10003:
			result = system_error_code[2];
			break;
		case 10004:
			result = system_error_code[3];
			break;
		case 10005:
			result = system_error_code[4];
			break;
		case 20001:
			result = server_error_code[0];
			break;
		case 20002:
			result = server_error_code[1];
			break;
		case 20003:
			result = server_error_code[2];
			break;
		case 20004:
			result = server_error_code[3];
			break;
		case 20101:
			result = server_error_code[4];
			break;
		case 20102:
			result = server_error_code[5];
			break;
		case 20103:
			result = server_error_code[6];
			break;
		case 20104:
			result = server_error_code[7];
			break;
		case 20105:
			result = server_error_code[8];
			break;
		case 20201:
			result = server_error_code[9];
			break;
		case 20202:
			result = server_error_code[10];
			break;
		case 20203:
			result = server_error_code[11];
			break;
		case 20301:
			result = server_error_code[12];
			break;
		case 20302:
			result = server_error_code[13];
			break;
		case 20303:
			result = server_error_code[14];
			break;
		case 20304:
			result = server_error_code[15];
			break;
		case 20401:
			result = server_error_code[16];
			break;
		case 20404:
			result = server_error_code[17];
			break;
		default:
			result = new StringBuilder(default_error).append(error_code).toString();
			break;
		}
		return result;
	}
}
