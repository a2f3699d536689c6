package com.custom.vg.list;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stand-in for com.custom.vg.list's OnItemLongClickListener. CustomListView is no AdapterView, so
 * parent is null.
 */
public interface OnItemLongClickListener {

	boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id);
}
