/*
 * Single-method callback that hands an int position to the implementer.
 */
package com.lanvilor.cits.newapp.speciallogin;

/**
 * 列表回到指定位置
 */
public interface IBackpos {
	void BackPos(int position);
}
