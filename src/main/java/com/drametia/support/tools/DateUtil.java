/*
 * Formats, parses, builds and shifts dates, and holds fixed option arrays whose first entry is the
 * "all" option, so index i of the month array is month i. The two shared SimpleDateFormat
 * instances are used only inside synchronized methods, since SimpleDateFormat keeps mutable state;
 * methods that take a pattern build a fresh formatter per call and need no lock. Calendar-based
 * methods use the default time zone and zero-based months, except afterDate and beforeDate, which
 * take months from 1.
 */
package com.drametia.support.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * @Comment 日期工具类
 */
public class DateUtil {

	/**
	 * 一年的12个月
	 */
	public static final String[] MONTH_12_STRING = { "全部", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10",
			"11", "12", };

	/**
	 * Indexes 1 to 12 are months and 13 to 16 are the four quarter labels.
	 */
	public static final String[] MONTH_12_STRING_QI_YUE = { "全部", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10",
		"11", "12", "一季度", "二季度", "三季度", "四季度" };

	/**
	 * 一年4季度
	 */
	public static final String[] QUARTER_STRING = { "全部", "一季度", "二季度", "三季度", "四季度" };

	public static final String[] PREFESSION = { "全部", "土建", "安装", "市政", "修缮", "园林" };

	public static final String AREA = "全部";

	/**
	 * 日期格式化
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Shared instance, used only through the synchronized formatGHSJ.
	 */
	private static SimpleDateFormat ghsjFormat = new SimpleDateFormat("yyyyMMddHHmmss");

	/**
	 * 默认格式化
	 * 
	 * @param date
	 * @return
	 */
	public static synchronized String formatDate(Date date) {
		return dateFormat.format(date);
	}

	/**
	 * Matches a four-digit year, a one- or two-digit month and an optional day; no range check is
	 * made.
	 */
	private static Pattern datePattern = Pattern.compile("(\\d{4})-(\\d{1,2})(-(\\d{1,2})){0,1}");

	public static void main(String[] args) {
		Matcher matcher = datePattern.matcher("2012-10-11");
		if (matcher.find()) {
			System.out.println(matcher.group(0));
		}
		matcher = datePattern.matcher("2012-10");
		if (matcher.find()) {
			System.out.println(matcher.group(0));
		}
	}

	public static boolean validDateValue(String value) {
		if (StringUtil.isStringEmptyOrNull(value)) {
			return false;
		}
		Matcher matcher = datePattern.matcher(value);
		// find accepts a match anywhere in the text, so "x2012-10y" and "2012-13" both pass.
		return matcher.find();
	}

	/**
	 * 指定格式化
	 * 
	 * @param date
	 * @param dateFormat
	 * @return
	 */
	public static String formatDate(Date date, String dateFormat) {
		// A new formatter per call, so no lock is needed; an invalid pattern throws
		// IllegalArgumentException.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
		return simpleDateFormat.format(date);
	}

	/**
	 * 按 yyyyMMddHHmmss 格式格式化日期
	 * 
	 * @param date
	 * @return
	 */
	public static synchronized String formatGHSJ(Date date) {
		return ghsjFormat.format(date);
	}

	/**
	 * 按 yyyy-MM-dd HH:mm:ss 解析时间
	 * 
	 * @param dateStr
	 * @return
	 */
	public static synchronized Date formatDate(String dateStr) {
		try {
			// Unparsable text prints a stack trace and yields null, so callers must check for
			// null.
			return dateFormat.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 按指定格式解析日期
	 * 
	 * @param dateStr
	 * @param dateFormat
	 * @return
	 */
	public static Date formatDate(String dateStr, String dateFormat) {
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
			return simpleDateFormat.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * @Comment 根据时间戳，生成时间对象
	 * @param time
	 * @return
	 */
	public static Date formateDate(long time) {
		return new Date(time);
	}

	/**
	 * @Comment Date转换为int[]
	 */
	public static int[] convertDate2Array(Date date) {
		if (date != null) {
			int[] dateArray = new int[3];
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			dateArray[0] = calendar.get(Calendar.YEAR);
			// Month is zero-based, so March gives 2, matching what createDate expects.
			dateArray[1] = calendar.get(Calendar.MONTH);
			dateArray[2] = calendar.get(Calendar.DAY_OF_MONTH);
			return dateArray;
		}
		return null;
	}

	/**
	 * @Comment 校验（year>=2000, month 0~11, day 在当月天数范围内）后创建日期
	 * @param year
	 * @param month
	 * @param day
	 * @return
	 * @throws IllegalArgumentException
	 */
	public static Date createDate(int year, int month, int day) throws IllegalArgumentException {
		String errorMessage = DateUtil.canCreateDate(year, month, day);
		if (errorMessage == null) {
			Calendar calendar = Calendar.getInstance();
			// set changes only year, month and day; hour, minute, second and millisecond stay at
			// the current time.
			calendar.set(year, month, day);
			return calendar.getTime();
		}
		throw new IllegalArgumentException(errorMessage);
	}

	/**
	 * @Comment 是否可以创建日期
	 * @param year
	 * @param month
	 * @param day
	 * @return
	 */
	public static String canCreateDate(int year, int month, int day) {
		if (year < 2000) {
			return "输入的年份" + year + "错误，年份应该大于等于2000";
		}
		if (month < 0 || month > 11) {
			return "输入的月份" + month + "错误，月份应该大于等于 0 且小于等于 11";
		}
		int daysOfMonth = 0;
		// In a leap year day 29 of month 1 passes; otherwise the limit is 28 and the message
		// reports it.
		if (month == Calendar.FEBRUARY) {
			Calendar calendar = Calendar.getInstance();
			boolean isLeapYear = ((GregorianCalendar) calendar).isLeapYear(year);
			if (isLeapYear) {
				daysOfMonth = 29;
			} else {
				daysOfMonth = 28;
			}
		} else if (month == Calendar.APRIL || month == Calendar.JUNE || month == Calendar.SEPTEMBER
				|| month == Calendar.NOVEMBER) {
			daysOfMonth = 30;
		} else {
			daysOfMonth = 31;
		}
		if (day < 1 || day > daysOfMonth) {
			return "输入的天数" + day + "错误，天数应该大于等于 1 且小于等于 " + daysOfMonth;
		}
		// Null means the values are valid; any other result is the reason they are not.
		return null;
	}

	/**
	 * @Comment 返回今天的日期(返回的数组，只包含年月日)
	 */
	public static int[] getTodayArray() {
		int[] todayArray = new int[3];
		Calendar calendar = Calendar.getInstance();
		todayArray[0] = calendar.get(Calendar.YEAR);
		todayArray[1] = calendar.get(Calendar.MONTH);
		todayArray[2] = calendar.get(Calendar.DAY_OF_MONTH);
		return todayArray;
	}

	/**
	 * @Comment 获取当月第一天日期
	 */
	public static Date getFirstDateOfThisMonth() {
		Calendar calendar = Calendar.getInstance();
		// The time of day stays at the current time.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		return calendar.getTime();
	}

	/**
	 * @Comment 年加减
	 */
	public static Date addYears(Date date, int years) {
		if (date != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			calendar.add(Calendar.YEAR, years);
			return calendar.getTime();
		}
		return null;
	}

	/***
	 * @Comment 月加减
	 */
	public static Date addMonths(Date date, int months) {
		if (date != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			// Calendar.add clamps the day, so adding one month to day 31 lands on the last day of
			// a shorter month.
			calendar.add(Calendar.MONTH, months);
			return calendar.getTime();
		}
		return null;
	}

	/**
	 * @Comment 日加减
	 */
	public static Date addDays(Date date, int days) {
		if (date != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			calendar.add(Calendar.DAY_OF_MONTH, days);
			return calendar.getTime();
		}
		return null;
	}

	/**
	 * @Comment 时加减
	 */
	public static Date addHours(Date date, int hours) {
		if (date != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			calendar.add(Calendar.HOUR_OF_DAY, hours);
			return calendar.getTime();
		}
		return null;
	}

	/** 获取5个年份 **/
	public static String[] getComboYears() {
		List<String> lstYears = new ArrayList<String>();
		lstYears.clear();
		lstYears.add("全部");

		// 获取当前年
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);

		// 获取5个年份
		for (int y = year; y > year - 5; y--) {
			lstYears.add(String.valueOf(y));
		}
		return lstYears.toArray(new String[lstYears.size()]);
	}

	/**
	 * @Comment 将XMLGregorianCalendar 对象转出时间对象
	 * @param gregorianCalendar
	 * @return
	 */
	public static Date convertXMLGregorianCalendar(XMLGregorianCalendar gregorianCalendar) {
		if (gregorianCalendar != null) {
			Calendar calendar = Calendar.getInstance();
			int year = gregorianCalendar.getYear();
			// XML months run 1 to 12 and Calendar months 0 to 11. The value's time zone offset is
			// not applied and milliseconds stay at the current time.
			int month = gregorianCalendar.getMonth() - 1;
			int date = gregorianCalendar.getDay();
			int hourOfDay = gregorianCalendar.getHour();
			int minute = gregorianCalendar.getMinute();
			int second = gregorianCalendar.getSecond();
			calendar.set(year, month, date, hourOfDay, minute, second);
			return calendar.getTime();
		}
		return null;
	}

	/**
	 * 当前日期是否在指定的日期之后
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @return
	 */
	public static boolean afterDate(int year, int month, int day) {
		// The target keeps the current time of day, so passing today's date compares two nearly
		// identical instants.
		Calendar calendar = Calendar.getInstance();
		// 传入的是实际月份，Calendar 的月份从 0 开始，所以需要减1
		calendar.set(year, month - 1, day);
		Date afterDate = new Date();
		return afterDate.after(calendar.getTime());
	}

	/**
	 * 当前日期是否在指定的日期之前
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @return
	 */
	public static boolean beforeDate(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		// 传入的是实际月份，Calendar 的月份从 0 开始，比如9月份是8，所以需要减1
		calendar.set(year, month - 1, day);
		Date beforeDate = new Date();
		return beforeDate.before(calendar.getTime());
	}
}
