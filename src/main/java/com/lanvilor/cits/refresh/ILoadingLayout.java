package com.lanvilor.cits.refresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Setters for the labels, icon and typeface a loading layout shows while pulling or refreshing.
 */
public interface ILoadingLayout {

	public void setLastUpdatedLabel(CharSequence label);

	public void setLoadingDrawable(Drawable drawable);

	public void setPullLabel(CharSequence pullLabel);

	public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setReleaseLabel(CharSequence releaseLabel);
	
	/**
	 * @param tf The typeface to use for this layout text.
	 */
	public void setTextTypeface(Typeface tf);
}
