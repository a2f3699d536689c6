/*
 * Converts HTML to plain text and full-width characters to their half-width forms.
 */
package com.weltavo.utils;

import android.text.Html;

/**
 * 字符串处理
 */
public class StringTool {

	/**
	 * 去掉 html 标签，只留文字
	 */
	public static String htmlToText(String html) {
		if (html == null) {
			return "";
		}
		return Html.fromHtml(html).toString().trim();
	}

	/**
	 * 全角转半角
	 */
	public static String ToDBC(String input) {
		if (input == null) {
			return "";
		}
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}
}
