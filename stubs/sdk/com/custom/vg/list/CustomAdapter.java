package com.custom.vg.list;

import android.widget.BaseAdapter;

/**
 * Stand-in for com.custom.vg.list's CustomAdapter: the adapter a CustomListView shows; its
 * notifyDataSetChanged() makes the view lay its items out again.
 */
public abstract class CustomAdapter extends BaseAdapter {
}
