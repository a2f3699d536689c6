/*
 * Adds nothing of its own and draws exactly like RoundImageView under a separate type name.
 */
package com.lanvilor.cits.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像（“我的”页面）
 */
public class RoundImageView2 extends RoundImageView {

	public RoundImageView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
