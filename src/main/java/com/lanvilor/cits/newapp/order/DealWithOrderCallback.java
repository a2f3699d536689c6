/*
 * Callback for paying, refunding or cancelling an order given its order number.
 */
package com.lanvilor.cits.newapp.order;

public interface DealWithOrderCallback {
	void  paylOrder(String orderno,int position);
	void  RefundOrder(String orderno);
	void  cannelOrder(String orderno);
}
