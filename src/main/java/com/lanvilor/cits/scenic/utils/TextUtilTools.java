/*
 * Colours every match of a keyword inside a text by attaching colour spans to a SpannableString.
 */
package com.lanvilor.cits.scenic.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 文字工具
 */
public class TextUtilTools {

	/**
	 * 把 text 中出现的每个关键字标成橙色
	 */
	public static CharSequence highlight(String text, String keyWord) {
		// A null text gives a plain empty String rather than a span.
		if (text == null) {
			return "";
		}
		SpannableString span = new SpannableString(text);
		// This check is needed because indexOf with an empty keyword returns the same index
		// forever, so the loop below would never end.
		if (keyWord == null || keyWord.length() == 0) {
			return span;
		}
		int start = text.indexOf(keyWord);
		while (start >= 0) {
			span.setSpan(new ForegroundColorSpan(0xffff6600), start, start + keyWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The next search starts after the end of the current match, so matches never overlap:
			// "aa" in "aaa" colours only the first two characters.
			start = text.indexOf(keyWord, start + keyWord.length());
		}
		return span;
	}
}
