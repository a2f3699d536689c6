/*
 * Declares two callback methods, JianRoomNum and JiaRoomNum, each receiving a list position, a
 * count, and the product id and name it applies to.
 */
package com.lanvilor.cits.newapp.gopay.interfaces;

public interface NumhotelJiaAndjianCallback {
	public void JianRoomNum(int position,int num,String productId,String productName );
	public void JiaRoomNum(int position,int num,String productId,String productName );
}
