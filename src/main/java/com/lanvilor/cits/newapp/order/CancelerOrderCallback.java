/*
 * Callback for cancelling or paying the order at a list position.
 */
package com.lanvilor.cits.newapp.order;

public interface CancelerOrderCallback {
	void cancelerOrder(int position);
	void gopayOrder(int position);
}
