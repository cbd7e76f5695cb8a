/*
 * Checks StringUtil helpers for comparing, padding, replacing, joining, measuring display width,
 * formatting numbers and validating text, each with null, blank and boundary input.
 */
package com.drametia.support.tools;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

import com.drametia.support.tools.StringUtil.FillWay;

public class StringUtilTest {

    @Test
    public void comparesStrings() {
        // sameStr trims and treats null as blank but is case-sensitive.
        assertTrue(StringUtil.sameStr(null, "  "));
        assertTrue(StringUtil.sameStr(" a ", "a"));
        assertFalse(StringUtil.sameStr("a", "A"));
        // Spaces, newlines and U+3000 are removed before comparing, but a tab still counts.
        assertTrue(StringUtil.sameStrRemoveSpace("a b\n\u3000c", "abc"));
        assertFalse(StringUtil.sameStrRemoveSpace("a\tb", "ab"));
        // sameStrNoTrim keeps surrounding spaces yet still treats null as empty; equalWithoutNULL
        // rejects null but trims.
        assertFalse(StringUtil.sameStrNoTrim(" a", "a"));
        assertTrue(StringUtil.sameStrNoTrim(null, ""));
        assertTrue(StringUtil.sameStrIgnoreCase(" Abc ", "aBC"));
        assertFalse(StringUtil.equalWithoutNULL(null, ""));
        assertTrue(StringUtil.equalWithoutNULL(" x", "x "));
        // isStringEmptyOrNull treats whitespace as empty and isEmpty does not; hasEmpty is true
        // for any blank argument and for no arguments at all.
        assertTrue(StringUtil.isStringEmptyOrNull(" \t"));
        assertFalse(StringUtil.isEmpty(" "));
        assertTrue(StringUtil.hasEmpty("a", " "));
        assertTrue(StringUtil.hasEmpty());
    }

    @Test
    public void fillsReplacesAndJoins() {
        // Padding never truncates, so "1234" at width 3 stays whole; null is padded from nothing,
        // and a negative count gives "".
        assertEquals("007", StringUtil.fillLeftString("7", '0', 3));
        assertEquals("7**", StringUtil.fillString("7", '*', 3, FillWay.RIGHT));
        assertEquals("1234", StringUtil.fillString("1234", '0', 3, FillWay.LEFT));
        assertEquals("--", StringUtil.fillLeftString(null, '-', 2));
        assertEquals("", StringUtil.getFillStr('x', -1));

        // Scanning runs left to right without re-matching, so "aaa" with "aa" gives "ba", and ".*"
        // is inserted as literal text.
        assertEquals("ba", StringUtil.strReplace("aaa", "aa", "b"));
        assertEquals("x.*x.*", StringUtil.strReplace("xaxa", "a", ".*"));
        assertEquals("abc", StringUtil.strReplace("abc", "z", "y"));
        assertNull(StringUtil.strReplace(null, "a", "b"));

        // join writes null elements as "null", the one-argument array form uses a comma, and a
        // null list gives "".
        assertEquals("a-null-c", StringUtil.join(Arrays.asList("a", null, "c"), "-"));
        assertEquals("a,b", StringUtil.join(new String[] { "a", "b" }));
        assertEquals("a;b", StringUtil.join(";", new String[] { "a", "b" }));
        assertEquals("", StringUtil.join((java.util.List<String>) null, ","));
        // With the flag set, each item gets a running letter starting at 'A'.
        assertEquals("Ax, By", StringUtil.getCommaText(Arrays.asList("x", "y"), ", ", 'A', true));
        assertEquals("x;y", StringUtil.getCommaText(Arrays.asList("x", "y"), ";", 0, false));
        assertEquals("", StringUtil.getCommaText(null, ";", 0, false));
    }

    @Test
    public void measuresAndFormats() {
        // A Chinese character counts 2 while ASCII and half-width katakana count 1; text of spaces
        // only gives 0.
        assertEquals(4, StringUtil.getDbcCaseLen("ab中"));
        assertEquals(3, StringUtil.getDbcCaseLen("ｱ中"));
        assertEquals(0, StringUtil.getDbcCaseLen("   "));
        // Digits are grouped in fours with two decimals kept; text that is not a number gives "0".
        assertEquals("1234,5678.46", StringUtil.formatDecimalBySplit(12345678.456));
        assertEquals("0", StringUtil.formatDecimalBySplit("abc"));
        // 0.125 gives "0.12" while 0.0625 gives "0.063" at three places, so the two methods do not
        // settle ties the same way.
        assertEquals("0.12", StringUtil.formatDecimalKeep2Digits(0.125));
        assertEquals("3.00", StringUtil.formatDecimalKeep2DigitsZero(3));
        assertEquals("0.063", StringUtil.formatDecimalKeep3Digits(0.0625));
        // Whole numbers lose ".0"; getListingSubCode pads to three digits; formatUrl turns
        // backslashes into slashes and collapses doubled slashes but keeps "//" after the scheme.
        assertEquals("3", StringUtil.formatDoubleValue(3.0));
        assertEquals("3.25", StringUtil.formatDoubleValue(3.25));
        assertEquals("007", StringUtil.getListingSubCode(7));
        assertEquals("http://h/a/b", StringUtil.formatUrl("http://h//a\\b"));
    }

    @Test
    public void checksAndCleansText() {
        // Chinese characters are stripped, and blank input gives "".
        assertEquals("ab1", StringUtil.removeChinese("a中b文1"));
        assertEquals("", StringUtil.removeChinese(" "));
        // isWin32Valid allows Chinese characters and spaces but rejects '?' and null;
        // isValideMobileCode needs exactly 11 digits starting with 1.
        assertTrue(StringUtil.isWin32Valid("文件 1.txt"));
        assertFalse(StringUtil.isWin32Valid("a?b"));
        assertFalse(StringUtil.isWin32Valid(null));
        assertTrue(StringUtil.isValideMobileCode("13812345678"));
        assertFalse(StringUtil.isValideMobileCode("23812345678"));
        assertFalse(StringUtil.isValideMobileCode("1381234567a"));
        assertFalse(StringUtil.isValideMobileCode("138123456789"));
    }

    @Test
    public void rtfToPlainTextDecodesGbkEscapes() {
        // The header declares code page 936, and the \' hex escapes are bytes that must decode to
        // the Chinese text "中文"; non-RTF text passes through unchanged, and null gives null.
        String rtf = "{\\rtf1\\ansi\\ansicpg936{\\fonttbl{\\f0\\fnil SimSun;}}\\f0 \\'d6\\'d0\\'ce\\'c4 ok}";
        assertEquals("中文 ok", StringUtil.rtfToPlainText(rtf).trim());
        assertEquals("plain", StringUtil.rtfToPlainText("plain"));
        assertNull(StringUtil.rtfToPlainText(null));
    }
}
