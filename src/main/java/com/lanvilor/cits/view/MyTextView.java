/*
 * A TextView that can only be created in code, because it has no constructor that takes XML
 * attributes.
 */
package com.lanvilor.cits.view;

import android.content.Context;
import android.widget.TextView;

/**
 * 评论列表里动态添加的文字
 */
public class MyTextView extends TextView {

	public MyTextView(Context context) {
		super(context);
	}
}
