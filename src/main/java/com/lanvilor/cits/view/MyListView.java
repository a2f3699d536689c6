/*
 * Adds only a constructor; all behaviour comes from the parent class.
 */
package com.lanvilor.cits.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 放在ScrollView里、展开全部行的ListView
 */
public class MyListView extends com.weltavo.view.MyListView {

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
