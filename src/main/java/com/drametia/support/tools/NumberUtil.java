/*
 * Groups number helpers: Chinese numerals for an int, the uppercase financial form of an amount,
 * regex checks for decimal and integer text, and tolerance-based double comparisons. transIntToGB
 * splits the digits into groups of eight, renders each with transToGB, joins them with 亿 and trims
 * redundant zeros by regex. toBigAmt formats the amount to four decimals. It renders the integer
 * part in four-digit groups through intToBig and the first three decimals through dotToBig.
 */
package com.drametia.support.tools;

import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberUtil {
	/**
	 * Tolerance for sameDouble7e and doubleIsZero; sameDouble uses the looser 0.00001.
	 */
	public static final double ZERO_LIMIT = 0.0000001; // 浮点数精度

	private static final String NUM = "零壹贰叁肆伍陆柒捌玖";

	/**
	 * Indexed by a digit's place inside a four-digit group; the last digit of a group takes no
	 * unit.
	 */
	private static final String UNIT = "仟佰拾个";

	/**
	 * intToBig takes index i-1 for group i, so groups 2 to 4 get 万, 亿 and 兆; the first character
	 * is never used.
	 */
	private static final String GRADEUNIT = "仟万亿兆";

	private static final String DOTUNIT = "角分厘";

	private static final int GRADE = 4;

	/** 科学计数法 **/
	private final static String Digits = "(\\p{Digit}+)";

	private final static String Exp = "[eE][+-]?" + Digits;

	/**
	 * Accepts an optional sign, then either digits with an optional dot, fraction and exponent, or
	 * a dot followed by digits. 1., .5 and -2.5E-3 match; e5 and a lone dot do not.
	 */
	private final static String fpRegex = ("[+-]?" + "((("

	+ "(" + Digits + "(\\.)?(" + Digits + "?)(" + Exp + ")?)|"

	+ "(\\.(" + Digits + ")(" + Exp + ")?)" + ")"

	+ "))");

	private static final int NUMBER_SPLIT_LENGTH = 8; // 组的长度

	/**
	 * Indexed by the digits left, counting the current one; places 1 and 5 are empty because 万 is
	 * appended separately.
	 */
	private final static String[] POSITIONS = new String[] { "", "", "十", "百", "千", "",
			"十", "百", "千" };

	private final static String[] NUMBERS = new String[] { "零", "一", "二", "三", "四",
			"五", "六", "七", "八", "九" };

	private static final String JOIN_POSITION = "亿";

	/**
	 * 将int转换为中文表达。
	 */
	public static String transIntToGB(int num) {
		String numstr = String.valueOf(num);
		List<String> parts = createPartList(numstr);
		String gb = StringUtil.join(parts, JOIN_POSITION);
		// 边界调整
		return gb.replaceAll("零+亿", "亿").replaceAll("零{2,}", "零").replaceAll("(.+)零$", "$1")
				.replaceAll("^一十", "十");
	}

	/**
	 * 分成每组的列表。
	 */
	private static List<String> createPartList(String numstr) {
		List<String> parts = CollectionUtil.createList();
		int beginIndex;
		int endIndex = numstr.length();
		while ((endIndex) > 0) { // 分组
			// 计算起点
			beginIndex = Math.max(endIndex - NUMBER_SPLIT_LENGTH, 0); // 确认起点
			String part = numstr.substring(beginIndex, endIndex);
			parts.add(0, transToGB(part));
			endIndex -= (endIndex - beginIndex); // 下一组的终点为本组的起点
		}
		return parts;
	}

	/**
	 * 专门用于中文，0-99999999
	 */
	public static String transToGB(String numstr) {
		char[] chars = numstr.toCharArray();
		StringBuilder sb = new StringBuilder();
		int currentPosition = chars.length; // 剩下的位数
		boolean hasNum = false;
		for (char c : chars) {
			int index = c - '0';
			String gb = NUMBERS[index];
			sb.append(gb);
			if (index != 0) { // 不为0时才有位置
				sb.append(POSITIONS[currentPosition]);
				hasNum = true;
			}
			// Once a nonzero digit has been seen, the ten-thousands place appends 万. 100000 gives
			// 一十零万零零零零, and the zeros before 万 are then removed.
			if (hasNum && currentPosition == 5) { // 到了万这一位
				sb.append("万");
			}
			currentPosition--;
		}
		return sb.toString().replaceAll("零+万", "万");
	}

	/**
	 * 中文转换为数字
	 */
	public static int transToNumber(String gbNum) {
		// The loop starts at 1, so only the single characters 一 to 九 map to a digit; 零 and any
		// other text give 0.
		for (int i = 1; i < NUMBERS.length; i++) {
			String gb = NUMBERS[i];
			if (StringUtil.sameStr(gb, gbNum)) {
				return i;
			}
		}
		return 0;
	}

	private static Pattern doubleCompile = Pattern.compile(fpRegex);
	private static Pattern intCompile = Pattern.compile(Digits);

	public static boolean isDouble(String str) {
		if (StringUtil.isStringEmptyOrNull(str)) {
			return false;
		}
		String numstr = str.trim();
		Matcher matcher = doubleCompile.matcher(numstr);
		return matcher.matches();
	}

	public static boolean isInt(String str) {
		if (StringUtil.isStringEmptyOrNull(str)) {
			return false;
		}
		// Unlike isDouble, the text is not trimmed, and only unsigned digits match.
		Matcher matcher = intCompile.matcher(str);
		return matcher.matches();
	}

	/**
	 * 将普通数字转换为以万为单位的数字（保留四位小数）
	 */
	public static String formatWNum(double num) {
		// 12345 gives 1.2345 and then "1.2345"; formatDecimal takes the -4 as 4.
		double result = num / 10000;
		return FormatUtil.formatDecimal(result, -4);
	}

	/*
	 * 取得非空doubleNum
	 */
	public static double getDoubleValue(Double doubleNum) {
		return (doubleNum == null ? 0 : doubleNum.doubleValue());
	}

	/**
	 * 相等
	 */
	public static boolean sameDouble(double a, double b) {
		if (Math.abs(a - b) < 0.00001) {
			return true;
		}
		return false;
	}

	public static boolean sameDouble7e(double a, double b) {
		if (Math.abs(a - b) < ZERO_LIMIT) {
			return true;
		}
		return false;
	}

	public static boolean doubleIsZero(double a) {
		if (Math.abs(a) < ZERO_LIMIT) {
			return true;
		}
		return false;
	}

	// 判断String是否是科学表达式
	public static boolean isScienceExprDouble(String s) {
		if (StringUtil.isStringEmptyOrNull(s)) {
			return false;
		}
		if (!isDouble(s)) {
			return false;
		}
		// Only a negative exponent counts: 1.5E-3 is true and 1.5E3 is false.
		if (s
				.matches("([+-]?)(\\d+)(.\\d+)?(E|e)-(\\d+)")) {
			return true;
		}
		return false;
	}

	public static String toBigAmt(String amt) {
		if (StringUtil.isStringEmptyOrNull(amt)) {
			return "零元";
		}
		// Fixes four decimals with no grouping, so 12.34 becomes 12.3400 and 0.5 becomes .5000
		// with an empty integer part. Text that Double.valueOf cannot parse throws
		// NumberFormatException.
		DecimalFormat df = new DecimalFormat("##############.0000");
		amt = df.format(Double.valueOf(amt));
		String preFix = "";
		if (amt.startsWith("-")) {
			preFix = "-";
			amt = amt.substring(1);
		}

		String intBig;
		String dotBig = "";
		int dotPos;
		String intPart = "";
		String dotPart = "";
		if ((dotPos = amt.indexOf('.')) != -1) {
			intPart = amt.substring(0, dotPos);
			dotPart = amt.substring(dotPos + 1);
			if (dotPart.length() > 4) {
				dotPart = dotPart.substring(0, 4);
			}
		} else {
			intPart = amt;
		}

		// More than 16 integer digits would need a fifth group unit, which GRADEUNIT does not
		// have.
		if (intPart.length() > 16) {
			throw new InternalError("数额太大，无法转换。");
		}

		intBig = intToBig(intPart);
		dotBig = dotToBig(dotPart);

		// With no integer part the sign goes before the fraction: -0.5 gives "-伍角".
		if (intBig.length() == 0 && dotBig.length() != 0) {
			dotBig = preFix + dotBig;
		} else {
			intBig = preFix + intBig;
		}
		// 12.34 ends as 壹拾贰元叁角肆分 and 100 as 壹佰元整; 0, with both parts empty, ends as 零元.
		if ((dotBig.length() == 0) && (intBig.length() != 0))
			return intBig + "元整";
		if ((dotBig.length() == 0) && (intBig.length() == 0))
			return intBig + "零元";
		if ((dotBig.length() != 0) && (intBig.length() != 0)) {
			return intBig + "元" + dotBig;
		}
		return dotBig;
	}

	private static String intToBig(String intPart) {
		String result = "";
		String strTmp = "";
		int grade = intPart.length() / GRADE;
		if (intPart.length() % GRADE != 0)
			grade++;
		// Groups go from highest to lowest; an all-zero group appends 零 instead of its unit.
		for (int i = grade; i >= 1; i--) {
			strTmp = getNowGradeVal(intPart, i);
			result = result + getSubUnit(strTmp);
			result = dropZero(result);

			if (i > 1) {
				if (getSubUnit(strTmp).equals("零零零零")) {
					result = result + "零";
				} else {
					result = result + GRADEUNIT.substring(i - 1, i);
				}
			}
		}

		return result;
	}

	/**
	 * For 123456789, group 3 is 1, group 2 is 2345 and group 1 is 6789; the leftmost group may be
	 * shorter than four digits.
	 */
	private static String getNowGradeVal(String strVal, int grade) {
		String rst;
		if (strVal.length() <= grade * GRADE)
			rst = strVal.substring(0, strVal.length() - (grade - 1) * GRADE);
		else
			rst = strVal.substring(strVal.length() - grade * GRADE, strVal
					.length()
					- (grade - 1) * GRADE);
		return rst;
	}

	/**
	 * Collapses each run of 零 to one and drops a trailing 零; the input must not be empty.
	 */
	private static String dropZero(String strVal) {
		String strRst = null;
		String strBefore = strVal.substring(0, 1);
		StringBuilder sb = new StringBuilder(strBefore);

		for (int i = 1; i < strVal.length(); i++) {
			String strNow = strVal.substring(i, i + 1);
			if ((!strNow.equals("零")) || (!strBefore.equals("零"))) {
				sb.append(strNow);
			}
			strBefore = strNow;
		}

		strRst = sb.toString();

		if (strRst.substring(strRst.length() - 1, strRst.length()).equals(
				"零")) {
			strRst = strRst.substring(0, strRst.length() - 1);
		}

		return strRst;
	}

	/**
	 * i + 4 - length aligns a short group to the right end of 仟佰拾. 2050 gives 贰仟零伍拾零, which
	 * dropZero then trims to 贰仟零伍拾.
	 */
	private static String getSubUnit(String strVal) {
		StringBuilder sb = new StringBuilder("");
		for (int i = 0; i < strVal.length(); i++) {
			String s = strVal.substring(i, i + 1);
			int num = Integer.parseInt(s);
			if (num == 0) {
				if (i != strVal.length()) {
					sb.append("零");
				}
			} else {
				sb.append(NUM.substring(num, num + 1));
				if (i != strVal.length() - 1) {
					sb.append(UNIT.substring(i + 4 - strVal.length(), i + 4
							- strVal.length() + 1));
				}
			}
		}
		return sb.toString();
	}

	private static String dotToBig(String dotPart) {
		StringBuilder sb = new StringBuilder("");
		// Only the first three decimals are read, as 角, 分 and 厘; zero digits add nothing.
		for (int i = 0; (i < dotPart.length()) && (i < 3); i++) {
			int num;
			if ((num = Integer.parseInt(dotPart.substring(i, i + 1))) != 0) {
				sb.append(NUM.substring(num, num + 1)).append(DOTUNIT.substring(i, i + 1));
			}
		}
		return sb.toString();
	}

	/**
	 * 是否为奇数。
	 */
	public static boolean isOddNum(int num) {
		// A negative odd number leaves remainder -1, which also counts as odd.
		if (num % 2 != 0) {
			return true;
		}
		return false;
	}

}
