package com.easemob.chatuidemo.utils;

import android.content.Context;
import android.text.Spannable;

/**
 * Stand-in for the Easemob chat demo's SmileUtils: the text as a Spannable the caller can colour.
 * The app sends and shows no emoticon codes, so none are turned into pictures.
 */
public class SmileUtils {

	public static Spannable getSmiledText(Context context, CharSequence text) {
		return Spannable.Factory.getInstance().newSpannable(text);
	}
}
