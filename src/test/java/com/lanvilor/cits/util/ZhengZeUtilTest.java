/*
 * Calls three static validators of ZhengZeUtil directly, each with accepted and rejected samples.
 * No Android view is built; the runner only supplies the environment.
 */
package com.lanvilor.cits.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The traveller forms check names and certificate numbers with these rules.
@RunWith(RobolectricTestRunner.class)
public class ZhengZeUtilTest {

	@Test
	public void idCardTakesFifteenOrEighteenCharacters() {
		assertTrue(ZhengZeUtil.checkIdNo("11010519491231002X"));
		assertTrue(ZhengZeUtil.checkIdNo("110105491231002"));
		// Sixteen characters lies between the two accepted lengths, fifteen and eighteen, and is
		// refused.
		assertFalse(ZhengZeUtil.checkIdNo("1101051949123100"));
		// The length is right and differs only in the last place. X is accepted above, but Y is
		// refused.
		assertFalse(ZhengZeUtil.checkIdNo("11010519491231002Y"));
	}

	@Test
	public void nameIsChineseOrLettersNeverMixed() {
		assertTrue(ZhengZeUtil.ChineseNameTest("张三"));
		assertTrue(ZhengZeUtil.ChineseNameTest("Smith"));
		// A single Chinese character is too short to pass.
		assertFalse(ZhengZeUtil.ChineseNameTest("张"));
		assertFalse(ZhengZeUtil.ChineseNameTest("张Smith"));
	}

	@Test
	public void passportPrefixes() {
		assertTrue(ZhengZeUtil.checkHuZhaoNo("G12345678"));
		// This sample differs from the accepted one in both its prefix and its length.
		assertFalse(ZhengZeUtil.checkHuZhaoNo("X1234567"));
	}
}
