/*
 * Static regex checks on input strings; String.matches requires the whole string to match, and a
 * null argument throws NullPointerException.
 */
package com.lanvilor.cits.util;

public class ZhengZeUtil {
    public static boolean ChineseNameTest(String name) {
        // Accepts two to five CJK characters or only Latin letters, never a mix of both.
        if (name.matches("^([\u4e00-\u9fa5]{2,5}+|[a-zA-Z]+)$")) {
            return true;
        } else {
            return false;
        }
    }


    /**

     * 验证身份证号码有效性

     */

    public static boolean checkIdNo(String str) {
        return str.matches("(\\d{14}[0-9a-zA-Z])|(\\d{17}[(0-9)|x|X])");
    }


    /**

     * 验证护照号码有效性

     */
    public static boolean checkHuZhaoNo(String str) {
        return str.matches("^1[45][0-9]{7}|G[0-9]{8}|P[0-9]{7}|S[0-9]{7,8}|D[0-9]+$");
    }


    /**

     * 验证是否是数字有效性

     */

    public static boolean checkNumber(String str) {
        return str.matches("^[0-9]*$");
    }

}
