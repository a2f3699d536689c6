/*
 * Validation used when filling in an order; the phone check is passed on to MatcheUtils.
 */
package com.lanvilor.cits.util;

/**
 * 填写订单的校验
 */
public class OrderWriteUtil {

	/**
	 * Gives the same result as MatcheUtils.isMobileNO for any input.
	 */
	public static boolean isMobileNO(String mobiles) {
		return MatcheUtils.isMobileNO(mobiles);
	}
}
