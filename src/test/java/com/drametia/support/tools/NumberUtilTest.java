/*
 * Checks number handling in FormatUtil and NumberUtil: half-up decimal rounding, Chinese numerals
 * in both directions, amounts in Chinese financial characters, and recognising numeric text.
 */
package com.drametia.support.tools;

import static org.junit.Assert.*;

import org.junit.Test;

public class NumberUtilTest {

    @Test
    public void formatsDecimalsHalfUp() {
        assertEquals("0.50", FormatUtil.formatDecimal(0.5, 2));
        // A negative digit count gives the same result as a positive one here: 0.125 rounds half
        // up to "0.13".
        assertEquals("0.13", FormatUtil.formatDecimal(0.125, -2));
        assertEquals("2", FormatUtil.formatDecimal(1.5, 0));
        // roundDecimal drops trailing zeros, and 2.675 must give 2.68 although the nearest double
        // lies just below 2.675.
        assertEquals("2.5", FormatUtil.roundDecimal(2.50, 2));
        assertEquals("2.68", FormatUtil.roundDecimal(2.675, 2));
        assertEquals("3", FormatUtil.roundDecimal(2.5, 0));
        assertEquals(0.13, FormatUtil.roundFloatTo(0.1249999999, 2), 0);
        assertEquals(-1.24, FormatUtil.roundFloatTo(-1.235, -2), 0);
        // formatWNum divides by 10,000, so 123456 becomes "12.3456".
        assertEquals("12.3456", NumberUtil.formatWNum(123456));
    }

    @Test
    public void translatesNumbersToChinese() {
        assertEquals("零", NumberUtil.transIntToGB(0));
        assertEquals("十五", NumberUtil.transIntToGB(15));
        assertEquals("一百零一", NumberUtil.transIntToGB(101));
        assertEquals("一千零五", NumberUtil.transIntToGB(1005));
        // A run of zeros becomes one 零, and a leading ten is written 十 without 一, but after 零 it
        // is written 一十.
        assertEquals("十万零一十", NumberUtil.transIntToGB(100010));
        assertEquals("一亿二千三百四十五万六千七百八十九", NumberUtil.transIntToGB(123456789));
        assertEquals("二十亿", NumberUtil.transIntToGB(2000000000));
        assertEquals("十亿一千万", NumberUtil.transIntToGB(1010000000));
        // transToGB writes each zero digit as 零 rather than collapsing them as transIntToGB does.
        assertEquals("一万零零零零", NumberUtil.transToGB("10000"));
        assertEquals(7, NumberUtil.transToNumber("七"));
        assertEquals(0, NumberUtil.transToNumber("零"));
        // Only single digit characters map, so "十" gives 0.
        assertEquals(0, NumberUtil.transToNumber("十"));
    }

    @Test
    public void writesAmountsInWords() {
        assertEquals("壹仟贰佰叁拾肆元伍角陆分", NumberUtil.toBigAmt("1234.56"));
        assertEquals("壹佰元整", NumberUtil.toBigAmt("100"));
        assertEquals("壹万零壹元整", NumberUtil.toBigAmt("10001"));
        assertEquals("伍角", NumberUtil.toBigAmt("0.5"));
        // Zero and empty text both give "零元", and a negative amount keeps a leading '-'.
        assertEquals("零元", NumberUtil.toBigAmt("0"));
        assertEquals("零元", NumberUtil.toBigAmt(""));
        assertEquals("-壹拾贰元伍角", NumberUtil.toBigAmt("-12.5"));
        assertEquals("壹仟贰佰叁拾肆亿伍仟陆佰柒拾捌万玖仟零壹拾贰元整", NumberUtil.toBigAmt("123456789012"));
        try {
            // Seventeen integer digits are beyond the supported range and throw InternalError.
            NumberUtil.toBigAmt("12345678901234567");
            fail();
        } catch (InternalError expected) {
        }
    }

    @Test
    public void recognisesNumberTexts() {
        // isDouble trims and accepts a sign, a leading dot and an exponent, but rejects a bare
        // exponent or two dots.
        assertTrue(NumberUtil.isDouble(" -1.5e-3 "));
        assertTrue(NumberUtil.isDouble(".5"));
        assertFalse(NumberUtil.isDouble("e5"));
        assertFalse(NumberUtil.isDouble("1.2.3"));
        // isInt accepts leading zeros but no sign and no blank; isScienceExprDouble accepts only a
        // numeric mantissa with a negative exponent.
        assertTrue(NumberUtil.isInt("012"));
        assertFalse(NumberUtil.isInt("-1"));
        assertFalse(NumberUtil.isInt(" "));
        assertTrue(NumberUtil.isScienceExprDouble("1.5E-3"));
        assertFalse(NumberUtil.isScienceExprDouble("1.5E3"));
        assertFalse(NumberUtil.isScienceExprDouble("abcE-3"));
    }
}
