/*
 * Empty Serializable type with no fields or methods of its own.
 */
package com.weltavo.vo;

import java.io.Serializable;

public class CouponInfo  implements Serializable {
}
