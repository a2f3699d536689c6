/*
 * Declares two methods that each take a view to set as the empty view.
 */
package com.lanvilor.cits.refresh.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {
	
	public void setEmptyViewInternal(View emptyView);
	
	public void setEmptyView(View emptyView);
	
}
