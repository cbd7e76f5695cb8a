/*
 * Tests DateUtil's date validation, formatting and parsing with the default pattern, calendar
 * arithmetic, concurrent use of the formatters, and comparison with today. Months passed to
 * canCreateDate and createDate are zero-based, as in Calendar.
 */
package com.drametia.support.tools;

import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.Date;
import java.util.stream.IntStream;

import javax.xml.datatype.DatatypeFactory;

import org.junit.Test;

public class DateUtilTest {

    private static Calendar cal(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c;
    }

    @Test
    public void createsOnlyValidDates() {
        // Month 1 is February, with 29 days in leap 2020 and 28 in 2021; a valid date gives null
        // and an invalid one gives the message.
        assertNull(DateUtil.canCreateDate(2020, 1, 29));
        assertEquals("输入的天数29错误，天数应该大于等于 1 且小于等于 28", DateUtil.canCreateDate(2021, 1, 29));
        // 2000 is a leap year because it divides by 400; 2100 is not, since it divides by 100 but
        // not by 400.
        assertNull(DateUtil.canCreateDate(2000, 1, 29));
        assertNotNull(DateUtil.canCreateDate(2100, 1, 29));
        // Month 3 is April with 30 days and month 11 is December with 31; month 12, year 1999 and
        // day 0 are out of range.
        assertNotNull(DateUtil.canCreateDate(2021, 3, 31));
        assertNull(DateUtil.canCreateDate(2021, 11, 31));
        assertEquals("输入的月份12错误，月份应该大于等于 0 且小于等于 11", DateUtil.canCreateDate(2021, 12, 1));
        assertEquals("输入的年份1999错误，年份应该大于等于2000", DateUtil.canCreateDate(1999, 0, 1));
        assertNotNull(DateUtil.canCreateDate(2021, 0, 0));

        Calendar c = cal(DateUtil.createDate(2020, 1, 29));
        assertEquals(2020, c.get(Calendar.YEAR));
        assertEquals(Calendar.FEBRUARY, c.get(Calendar.MONTH));
        assertEquals(29, c.get(Calendar.DAY_OF_MONTH));
        try {
            DateUtil.createDate(2021, 1, 29);
            fail();
        } catch (IllegalArgumentException e) {
            // createDate throws with exactly the message that canCreateDate returns.
            assertEquals(DateUtil.canCreateDate(2021, 1, 29), e.getMessage());
        }
    }

    @Test
    public void formatsParsesAndAdds() throws Exception {
        Date date = DateUtil.formatDate("2021-01-31 13:14:15");
        assertEquals("2021-01-31 13:14:15", DateUtil.formatDate(date));
        assertEquals("20210131131415", DateUtil.formatGHSJ(date));
        assertEquals(date, DateUtil.formatDate("2021/01/31 13:14:15", "yyyy/MM/dd HH:mm:ss"));
        assertEquals("31.01.2021", DateUtil.formatDate(date, "dd.MM.yyyy"));
        // Text that does not match the pattern gives null rather than an exception.
        assertNull(DateUtil.formatDate("31.01.2021"));
        assertNull(DateUtil.formatDate("x", "yyyy"));
        // The array uses the zero-based month, so January is 0.
        assertArrayEquals(new int[] { 2021, 0, 31 }, DateUtil.convertDate2Array(date));

        // Adding a month to January 31 clamps to February 28; going back 11 months lands in leap
        // year 2020 and clamps to the 29th.
        assertEquals("2021-02-28 13:14:15", DateUtil.formatDate(DateUtil.addMonths(date, 1)));
        assertEquals("2020-02-29 13:14:15", DateUtil.formatDate(DateUtil.addMonths(date, -11)));
        assertEquals("2022-01-31 13:14:15", DateUtil.formatDate(DateUtil.addYears(date, 1)));
        // One day after January 31 is February 1, and two more hours move 13:14 to 15:14.
        assertEquals("2021-02-01 15:14:15", DateUtil.formatDate(DateUtil.addHours(DateUtil.addDays(date, 1), 2)));
        assertNull(DateUtil.addMonths(null, 1));

        Date x = DateUtil.convertXMLGregorianCalendar(
                DatatypeFactory.newInstance().newXMLGregorianCalendar("2020-03-04T05:06:07"));
        assertEquals("2020-03-04 05:06:07", DateUtil.formatDate(x));
        assertNull(DateUtil.convertXMLGregorianCalendar(null));
    }

    @Test
    public void formatsAndParsesFromSeveralThreads() {
        // 20000 hourly dates from the epoch are formatted and parsed in parallel; formatter state
        // shared between threads would break a round trip.
        assertTrue(IntStream.range(0, 20000).parallel().allMatch(i -> {
            Date date = new Date(i * 3600000L);
            return date.equals(DateUtil.formatDate(DateUtil.formatDate(date)))
                    && DateUtil.formatGHSJ(date).equals(DateUtil.formatDate(date).replaceAll("[- :]", ""));
        }));
    }

    @Test
    public void validatesAndComparesWithToday() {
        assertTrue(DateUtil.validDateValue("2012-10"));
        // A date anywhere inside the text counts, but the year must come first.
        assertTrue(DateUtil.validDateValue("on 2012-1-5 at"));
        assertFalse(DateUtil.validDateValue("12-10-2012"));
        assertFalse(DateUtil.validDateValue(null));

        assertTrue(DateUtil.afterDate(2000, 1, 1));
        assertFalse(DateUtil.afterDate(3000, 1, 1));
        assertTrue(DateUtil.beforeDate(3000, 1, 1));
        assertFalse(DateUtil.beforeDate(2000, 1, 1));
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        // months are one-based here: the same day of last month is already past
        assertTrue(DateUtil.afterDate(lastMonth.get(Calendar.YEAR), lastMonth.get(Calendar.MONTH) + 1,
                lastMonth.get(Calendar.DAY_OF_MONTH)));
    }
}
