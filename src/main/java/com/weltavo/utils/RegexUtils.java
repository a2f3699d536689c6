/*
 * Checks mobile numbers and email addresses with whole-string regex matches, treats null as
 * invalid, and requires a dot in the email domain.
 */
package com.weltavo.utils;

import java.util.regex.Pattern;

/**
 * 格式校验
 */
public class RegexUtils {

	/**
	 * 手机号：1 开头的 11 位数字
	 */
	public static boolean checkMobile(String mobile) {
		return mobile != null && Pattern.matches("1\\d{10}", mobile);
	}

	public static boolean checkEmail(String email) {
		return email != null && Pattern.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+", email);
	}
}
