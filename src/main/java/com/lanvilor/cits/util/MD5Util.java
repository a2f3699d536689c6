/*
 * Returns the MD5 digest of a string's UTF-8 bytes as 32 lowercase hex characters.
 */
package com.lanvilor.cits.util;

import java.security.MessageDigest;

public class MD5Util {

	/**
	 * 32 位小写 MD5
	 */
	public static String MD5(String s) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// & 0xff turns the signed byte into 0–255, so -1 prints as ff. %02x pads to two
				// digits, so 10 prints as 0a.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// On any exception the method returns null instead of throwing.
			return null;
		}
	}
}
