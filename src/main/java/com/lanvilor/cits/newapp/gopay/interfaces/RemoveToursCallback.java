/*
 * One-method callback that hands the implementer a list position through removeTourist.
 */
package com.lanvilor.cits.newapp.gopay.interfaces;

public interface RemoveToursCallback {
	public void removeTourist(int pos);
}
