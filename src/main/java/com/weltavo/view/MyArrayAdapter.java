/*
 * Binds any list to the platform's single-line row layout, so each row shows its item's
 * toString(); the raw List needs the unchecked cast.
 */
package com.weltavo.view;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 一行一个文字的列表适配器，显示每项的toString()
 */
public class MyArrayAdapter extends ArrayAdapter<Object> {

	@SuppressWarnings("unchecked")
	public MyArrayAdapter(Context context, List list) {
		super(context, android.R.layout.simple_list_item_1, list);
	}
}
