/*
 * Static string helpers: comparisons that treat null like "", padding, literal replacement,
 * joining, display-width counting, URL slash cleanup, RTF to plain text, and decimal formatting.
 * The number formatters share static DecimalFormat instances, which are not thread-safe, so each
 * method that uses them is synchronized on the class. Many helpers call isStringEmptyOrNull, so
 * whitespace-only input counts as empty there, while isEmpty does not trim.
 */
package com.drametia.support.tools;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.rtf.RTFEditorKit;

public class StringUtil
{

	public static enum FillWay
	{
		LEFT, RIGHT
	}

	/**
	 * 无效的文件名正则 {@link #isWin32Valid(String)}
	 */
	private static final Pattern INVALID_WIN32_NAME_PATTERN = Pattern.compile("[\\\\/:\\*\\?\"<>\\|]");

	/**
	 * Prints up to 17 fraction digits with no trailing zeros, so 3.0 prints as "3". HALF_UP is set
	 * in the static block.
	 */
	private static final DecimalFormat NUMBER_FORMAT = new DecimalFormat("##0.#################");

	private static final DecimalFormat NUMBER_FORMAT3 = new DecimalFormat("##0.###");

	/**
	 * NUMBER_FORMAT2 and NUMBER_FORMAT2_ZERO are not set in the static block, so they keep
	 * DecimalFormat's default HALF_EVEN rounding. The _ZERO variant always prints two fraction
	 * digits, e.g. 1.5 gives "1.50".
	 */
	private static final DecimalFormat NUMBER_FORMAT2 = new DecimalFormat("##0.##");

	private static final Pattern MOBILE_PAT = Pattern.compile("^1\\d{10}$");

	private static final DecimalFormat NUMBER_FORMAT2_ZERO = new DecimalFormat("##0.00");

	/**
	 * The grouping size comes from the digits after the last comma, here four, so 12345678.456
	 * formats as "1234,5678.46".
	 */
	private static final DecimalFormat NUMBER_FORMAT_WITH_SPLIT = new DecimalFormat(",###0.##");

	public final static String JOIN_CHAR = ",";

	static
	{
		NUMBER_FORMAT.setRoundingMode(RoundingMode.HALF_UP);
		NUMBER_FORMAT3.setRoundingMode(RoundingMode.HALF_UP);
		NUMBER_FORMAT_WITH_SPLIT.setRoundingMode(RoundingMode.HALF_UP);
	}

	private static final String EMPTYSTR = "";

	/**
	 *
	 * @param src
	 *            : 需要检查的src
	 * @return 当src为空则返回""
	 */

	public static String getStringWhetherNull(String src)
	{
		return src == null ? EMPTYSTR : src;
	}

	public static String getStringWetherNull(Object src)
	{
		return src == null ? EMPTYSTR : src.toString();
	}

	/**
	 *
	 * @param src
	 *            : 需要检查的src
	 * @return 当src为空则返回true
	 */
	public static boolean isStringEmptyOrNull(String src)
	{
		// trim strips every char up to U+0020, so "  " and "\t" count as empty.
		return src == null || src.trim().isEmpty();
	}

	public static boolean isEmpty(Object src)
	{
		// Unlike isStringEmptyOrNull this does not trim, so " " is not empty. An object is judged
		// by its toString.
		return src != null ? src.toString().length() == 0 : true;
	}

	/**
	 *
	 * @param strs
	 *            : 需要检查的相关字符串
	 * @return 当字符串中有空字符则返回true，否则返回false
	 */

	public static boolean hasEmpty(String... strs)
	{
		// A call with no arguments also counts as having an empty value.
		if (strs.length == 0)
		{
			return true;
		}
		boolean empty = false;
		for (String str : strs)
		{
			if (isStringEmptyOrNull(str))
			{
				empty = true;
				break;
			}
		}
		return empty;
	}

	/**
	 * format小数时，高精度
	 * 
	 * @param number
	 * @return
	 */
	public static synchronized String formatDecimalByDef(Number number)
	{
		return NUMBER_FORMAT.format(number);
	}

	public static synchronized String formatDecimalKeep3Digits(Number number)
	{
		return NUMBER_FORMAT3.format(number);
	}

	/**
	 * 保留两位
	 * 
	 * @param number
	 * @return
	 */
	public static synchronized String formatDecimalKeep2Digits(Number number)
	{
		return NUMBER_FORMAT2.format(number);
	}

	/**
	 * 保留两位
	 *
	 * @param number
	 * @return
	 */
	public static synchronized String formatDecimalKeep2DigitsZero(Number number)
	{
		return NUMBER_FORMAT2_ZERO.format(number);
	}

	/**
	 * 特殊的处理,将1,2,3位数字转换到 001,002,003
	 *
	 * @param subCode
	 * @return
	 */
	public static String getListingSubCode(int subCode)
	{
		String subCodeStr = String.valueOf(subCode);
		// Pads to three chars based on the length of the decimal text: 7 gives "007", 42 gives
		// "042", and 1234 stays "1234".
		if (subCodeStr.length() == 1)
		{
			return "00" + subCodeStr;
		}
		else if (subCodeStr.length() == 2)
		{
			return "0" + subCodeStr;
		}
		return subCodeStr;
	}

	/**
	 * 判断两个字符串是否一样
	 *
	 * @param str1
	 * @param str2
	 * @return
	 */
	public static boolean sameStr(String str1, String str2)
	{
		// null, "" and whitespace-only strings all compare equal after the trim.
		if (str1 == null)
		{
			str1 = "";
		}
		else
		{
			str1 = str1.trim();
		}
		if (str2 == null)
		{
			str2 = "";
		}
		else
		{
			str2 = str2.trim();
		}
		return str1.equals(str2);
	}

	/**
	 * 判断两个字符串是否一样
	 *
	 * @param str1
	 * @param str2
	 * @return
	 */
	public static boolean sameStrRemoveSpace(String str1, String str2)
	{
		if (str1 == null)
		{
			str1 = "";
		}
		else
		{
			str1 = str1.trim();
		}
		if (str2 == null)
		{
			str2 = "";
		}
		else
		{
			str2 = str2.trim();
		}
		// After the trim, removeEmpty also drops inner spaces, so "a b" equals "ab".
		return removeEmpty(str1).equals(removeEmpty(str2));
	}

	/**
	 * Removes ASCII spaces, U+3000 and newlines anywhere in the text, while tabs and carriage
	 * returns stay. The replaceAll patterns hold no regex metacharacters, so they act as literal
	 * removals.
	 */
	public static String removeEmpty(String text)
	{
		if (text == null)
		{
			return "";
		}
		// U+3000 is the full-width ideographic space.
		text = text.replaceAll(" ", "").replaceAll("\u3000", "").replaceAll("\n", "");
		return text;
	}

	/**
	 * 判断两个字符串是否一样
	 *
	 * @param str1
	 * @param str2
	 * @return
	 */
	public static boolean sameStrNoTrim(String str1, String str2)
	{
		if (str1 == null)
		{
			str1 = "";
		}
		if (str2 == null)
		{
			str2 = "";
		}
		return str1.equals(str2);
	}

	/**
	 * 忽略大小写，判断是否相等。去除字符串首尾的空格
	 *
	 * @param str1
	 * @param str2
	 * @return
	 */
	public static boolean sameStrIgnoreCase(String str1, String str2)
	{
		if (str1 == null)
		{
			str1 = "";
		}
		else
		{
			str1 = str1.trim();
		}
		if (str2 == null)
		{
			str2 = "";
		}
		else
		{
			str2 = str2.trim();
		}
		// Compares char by char after case folding, so "ABC" and " abc " are equal.
		return str1.compareToIgnoreCase(str2) == 0 ? true : false;
	}

	/**
	 * 忽略大小写比较两个字符串，null视为空串
	 *
	 * @param str1
	 * @param str2
	 * @return
	 */
	public static int compareToIgnoreCase(String str1, String str2)
	{
		if (str1 == null)
		{
			str1 = "";
		}
		if (str2 == null)
		{
			str2 = "";
		}
		return str1.compareToIgnoreCase(str2);
	}

	/**
	 * 特殊的处理,将1,2,3位数字转换到 001,002,003
	 *
	 * @param subCodeStr
	 * @return
	 */
	public static String getListingSubCode(String subCodeStr)
	{
		if (subCodeStr.length() == 1)
		{
			return "00" + subCodeStr;
		}
		else if (subCodeStr.length() == 2)
		{
			return "0" + subCodeStr;
		}
		return subCodeStr;
	}

	/**
	 * 将集合中的值连接成一个字符串,且每个值后面加上";"
	 *
	 * @param list
	 * @return
	 */
	public static String changeList2String(Collection<String> list)
	{
		String result = "";
		if (list != null && !list.isEmpty())
		{
			for (String str : list)
			{
				result += str + ";";
			}
			// Every element, the last one included, is followed by ";", and the substring keeps
			// the whole string: ["a","b"] gives "a;b;".
			return result.substring(0, result.length());
		}
		return result;
	}

	/*
	 * 根据fillChar 及length，构造字符串
	 */
	public static String getFillStr(char fillChar, int length)
	{

		StringBuffer sb = new StringBuffer();
		// A zero or negative length yields "".
		if (length > 0)
		{
			while (length > 0)
			{
				sb.append(fillChar);
				length--;
			}
		}
		return sb.toString();

	}

	/**
	 * 左侧填充
	 *
	 * @param src
	 * @param fillChar
	 * @param length
	 * @return
	 */
	public static String fillLeftString(String src, char fillChar, int length)
	{
		if (src == null)
		{
			src = "";
		}

		// A source already at or beyond length is returned whole and never cut: ("7", '0', 3)
		// gives "007", and ("1234", '0', 3) gives "1234".
		if (length > src.length())
		{
			int fillLength = length - src.length();
			String fillStr = getFillStr(fillChar, fillLength);
			return fillStr + src;
		}
		return src;
	}

	public static String fillRightString(String src, char fillChar, int length)
	{
		if (src == null)
		{
			src = "";
		}
		if (length > src.length())
		{
			int fillLength = length - src.length();
			String fillStr = getFillStr(fillChar, fillLength);
			return src + fillStr;
		}
		return src;
	}

	public static String fillString(String src, char fillChar, int length, FillWay way)
	{
		// Any way other than LEFT, null included, pads on the right.
		if (way == FillWay.LEFT)
		{
			return fillLeftString(src, fillChar, length);
		}
		else
		{
			return fillRightString(src, fillChar, length);
		}
	}

	/**
	 * 是否为NTFS支持的文件名
	 *
	 * @param name
	 * @return
	 */

	public static boolean isWin32Valid(String name)
	{
		if (name == null)
		{
			return false;
		}
		else
		{
			// Fails if the name holds any of \ / : * ? " < > |. An empty name passes, since
			// nothing matches.
			return !INVALID_WIN32_NAME_PATTERN.matcher(name).find();
		}
	}

	/**
	 * T or F
	 *
	 * @param value
	 * @return
	 */
	public static boolean isTOrF(String value)
	{
		// Exact, case-sensitive match, so "t" and " T" are rejected.
		if (isStringEmptyOrNull(value))
		{
			return false;
		}
		else if (!(value.equals("T") || value.equals("F")))
		{
			return false;
		}
		return true;
	}

	/**
	 * 去除字符串中的汉字
	 *
	 * @param value
	 * @return
	 */
	public static String removeChinese(String value)
	{
		if (isStringEmptyOrNull(value))
		{
			return EMPTYSTR;
		}
		// The range U+4E00 to U+9FA5 covers the common CJK ideographs. Chinese punctuation such as
		// the full-width comma lies outside it and is kept.
		return value.replaceAll("[\\u4e00-\\u9fa5]", "");
	}

	/**
	 * 字符串替换
	 *
	 * @param strSource
	 * @param strFrom
	 * @param strTo
	 * @return
	 */
	public static String strReplace(String strSource, String strFrom, String strTo)
	{
		// Blank sources, whitespace-only ones included, come back unchanged.
		if (isStringEmptyOrNull(strSource))
		{
			return strSource;
		}

		// Replaces every literal occurrence without regex. For ("a-b-c", "-", "+"), the first
		// match at 1 gives "a+" and j = 2. The next match at 3 appends "b+" and j = 4. With no
		// more matches the tail "c" is appended, giving "a+b+c".
		int i = strSource.indexOf(strFrom);
		if (i >= 0)
		{
			char[] cStr = strSource.toCharArray();
			char[] cTo = strTo.toCharArray();
			int len = strFrom.length();
			StringBuffer sb = new StringBuffer(cStr.length);
			sb.append(cStr, 0, i).append(cTo);
			i += len;
			int j = i;
			while ((i = strSource.indexOf(strFrom, i)) > 0)
			{
				sb.append(cStr, j, i - j).append(cTo);
				i += len;
				j = i;
			}
			sb.append(cStr, j, cStr.length - j);
			return sb.toString();
		}
		return strSource;
	}

	/**
	 * 得到字符串的hashcode
	 *
	 * @param str
	 * @return
	 */
	public static int hashCode(String str)
	{
		if (str == null)
		{
			return 0;
		}
		return str.hashCode();
	}

	/**
	 * 判断某个字符是否为半角
	 *
	 * @param c
	 * @return
	 */
	public static boolean isDbcCase(char c)
	{
		// Half-width here means ASCII 0x20 to 0x7F or the half-width katakana block 0xFF61 to
		// 0xFF9F. Control chars below 0x20 fall outside both.
		if (c >= 0x0020 && c <= 0x007F)
		{
			return true;
		}
		if (c >= 0xFF61 && c <= 0xFF9F)
		{
			return true;
		}
		return false;
	}

	/**
	 * 返回半角的长度
	 *
	 * @param str
	 * @return
	 */
	public static int getDbcCaseLen(String str)
	{
		if (isStringEmptyOrNull(str))
		{
			return 0;
		}
		int len = 0;
		for (int i = 0; i < str.length(); i++)
		{
			char c = str.charAt(i);
			if (isDbcCase(c))
			{
				len++;
			}
			else
			{
				// Every other char counts as two display columns, so "ab中" measures 4.
				len += 2;
			}
		}
		return len;
	}

	/**
	 * 获取逗号风格的文本串
	 *
	 * @param lstValues
	 * @param split
	 * @param startNo
	 * @param showNo
	 * @return
	 */
	public static String getCommaText(List<String> lstValues, String split, int startNo, boolean showNo)
	{
		if (CollectionUtil.isEmpty(lstValues))
		{
			return "";
		}
		String value = "";
		if (!showNo)
		{
			for (String string : lstValues)
			{
				value += split + string;
			}
		}
		else
		{
			int sno = startNo;
			for (String string : lstValues)
			{
				// With showNo, each value gets a label char that starts at startNo and counts up.
				// Values ["x","y"] with split "," and startNo 65 give "Ax,By".
				value += split + String.valueOf((char) sno++) + string;
			}
		}
		// Drops the split that was added before the first value.
		return value.substring(split.length(), value.length());
	}

	public static String filterCr(String str)
	{
		// The lookbehind is checked after the \r, where the previous char is that \r. So every \r
		// is removed, those in \r\n pairs included, and the \n is kept.
		return str.replaceAll("\r(?<!\n)", "");
	}

	/**
	 * 格式化double输出
	 *
	 * @param input
	 * @return
	 */
	public static String formatDoubleValue(double input)
	{
		String value = formatDecimalByDef(input);
		if (Pattern.matches("\\d+(.)0*$", value))
		{
			if (value.indexOf(".") != -1)
			{
				return value.substring(0, value.indexOf("."));
			}
		}
		return value;
	}

	/**
	 * 如果字符串为空的话补为"0"，否则返回原来的结果
	 *
	 * @param src
	 * @return
	 */
	public static String null2String0(String src)
	{
		if (isStringEmptyOrNull(src))
		{
			return "0";
		}
		return src;
	}

	/**
	 * 如果字符串为空的话补为"0"，否则返回原来的结果
	 *
	 * @param src
	 * @return
	 */
	public static String null2Str0(Object src)
	{
		// isEmpty does not trim, so " " is returned as " ", while null2String0 maps it to "0".
		if (isEmpty(src))
		{
			return "0";
		}
		return getStringWetherNull(src);
	}

	public static String rtfToPlainText(String rtfString)
	{
		if (rtfString == null)
			return null;

		RTFEditorKit rtfKit = new RTFEditorKit();
		DefaultStyledDocument styledDoc = new DefaultStyledDocument();

		InputStream input = null;
		try
		{
			// getBytes() uses the platform default charset to turn the RTF text into bytes for the
			// reader.
			input = new ByteArrayInputStream(rtfString.getBytes());
			rtfKit.read(input, styledDoc, 0);
		}
		catch (IOException e)
		{
			// A read failure only prints the trace, and whatever was parsed so far is still used
			// below.
			e.printStackTrace();
		}
		catch (BadLocationException e)
		{
			e.printStackTrace();
		}
		finally
		{
			IOUtil.close(input);
		}

		Document doc = styledDoc.getDefaultRootElement().getDocument();

		try
		{
			// An empty parse result falls back to the input string.
			if (doc.getLength() == 0)
				return rtfString;
			// Each char is written back as one ISO-8859-1 byte and the bytes are decoded as GBK.
			// This way, pairs of single-byte chars become one Chinese character, while chars above
			// U+00FF turn into '?' first.
			return new String(doc.getText(0, doc.getLength()).getBytes("ISO8859_1"), "GBK");
		}
		catch (BadLocationException e)
		{
			e.printStackTrace();
			return rtfString;
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
			return rtfString;
		}
	}

	/**
	 * 判断两个字符串是否一样(不忽略大小写，去除首尾空格)
	 * 
	 * @param str1
	 * @param str2
	 * @return
	 */
	public static boolean equalWithoutNULL(String str1, String str2)
	{
		// Unlike in sameStr, null equals only null here: (null, "") is false, while ("a ", "a") is
		// true through sameStr's trim.
		if (str1 == null && str2 == null)
		{
			return true;
		}
		else if (str1 == null || str2 == null)
		{
			return false;
		}
		else
		{
			return sameStr(str1, str2);
		}
	}

	/**
	 * 判断是否包含特殊字符
	 * 
	 * @param val
	 * @return
	 */
	public static boolean isContainCharacter(String val)
	{
		// The pattern is compiled on every call. The class holds the full-width ！ and ？ as well as
		// their ASCII forms.
		Pattern pattern = Pattern.compile("[#<>|~!！@$&?？:;=]");
		Matcher match = pattern.matcher(val);
		if (match.find(0))
		{
			return true;
		}
		return false;
	}

	/**
	 * 格式化小数输出，最多保留两位，整数部分按4位分组
	 * 
	 * @param number
	 * @return
	 */
	public static synchronized String formatDecimalBySplit(Number number)
	{
		return NUMBER_FORMAT_WITH_SPLIT.format(number);
	}

	public static synchronized String formatDecimalBySplit(String value)
	{
		// Any text that cannot be parsed, null included, gives "0". The catch covers both the
		// NullPointerException and the NumberFormatException that Double.valueOf throws.
		double val = 0;
		try
		{
			val = Double.valueOf(value);
		}
		catch (Exception err)
		{
			return "0";
		}
		return NUMBER_FORMAT_WITH_SPLIT.format(val);
	}

	/**
	 * 去除不可见字符
	 * 
	 * @param srcString
	 * @return
	 */
	public static String removeIllegalChar(String srcString)
	{
		if (isStringEmptyOrNull(srcString))
		{
			return srcString;
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < srcString.length(); i++)
		{
			char charAt = srcString.charAt(i);
			// Drops control chars below U+0020, such as tab, CR and LF, and keeps everything else.
			if (charAt >= ' ')
			{
				sb.append(charAt);
			}
		}
		return sb.toString();
	}

	public static String formatUrl(String urlPath)
	{
		if (isEmpty(urlPath))
		{
			return urlPath;
		}
		// Backslashes become forward slashes first, so the duplicate check below sees them.
		urlPath = urlPath.replaceAll("\\\\", "/");
		// the "//" after a scheme such as http: stays; a drive letter such as C: is no scheme
		int scheme = urlPath.indexOf("://");
		int start = scheme > 1 ? scheme + 3 : 0;
		while (urlPath.indexOf("//", start) > 0)
		{
			urlPath = urlPath.substring(0, start) + urlPath.substring(start).replaceAll("//", "/");
		}
		return urlPath;
	}

	public static boolean endwith(String text, String endStr)
	{
		// A blank text or suffix gives false instead of the String.endsWith result.
		if (hasEmpty(text, endStr))
			return false;
		return text.endsWith(endStr);
	}

	public static String reverse(String text)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = text.length() - 1; i >= 0; i--)
		{
			sb.append(text.charAt(i));
		}
		return sb.toString();
	}

	public static String insertString(String source, String newEntry, int position)
	{
		StringBuilder sb = new StringBuilder();
		// position must be between 0 and source.length(), or substring throws. ("abc", "X", 1)
		// gives "aXbc".
		sb.append(source.substring(0, position)).append(newEntry).append(source.substring(position));
		return sb.toString();
	}

	public static String removeCharAt(String source, int position)
	{
		StringBuilder sb = new StringBuilder();
		// A position equal to the length removes nothing, and ("abc", 1) gives "ac".
		if (position == source.length())
			return source;
		sb.append(source.substring(0, position)).append(source.substring(position + 1));
		return sb.toString();
	}

	public static final String stackStraceAsString(Throwable exception)
	{
		StringWriter stringWriter = new StringWriter();
		exception.printStackTrace(new PrintWriter(stringWriter));
		return stringWriter.toString();
	}

	public static String join(List<String> list, String joinToken)
	{
		if (list == null)
			return "";
		StringBuilder sb = new StringBuilder();
		int count = 0;
		for (String str : list)
		{
			// The token goes before every element except the first, so an empty list gives "" and
			// ["a","b"] with "," gives "a,b".
			if (count != 0)
			{
				sb.append(joinToken);
			}
			count++;
			sb.append(str);
		}
		return sb.toString();
	}

	public static String join(List<String> list)
	{
		return join(list, JOIN_CHAR);
	}

	public static String join(String... list)
	{
		return join(CollectionUtil.asList(list), JOIN_CHAR);
	}

	/**
	 * In this overload the first argument is the separator, not a value.
	 */
	public static String join(String join, String... list)
	{
		return join(CollectionUtil.asList(list), join);
	}

	/**
	 * Accepts exactly 11 digits whose first digit is 1. Blank input gives false.
	 */
	public static boolean isValideMobileCode(String mobile)
	{
		if (isStringEmptyOrNull(mobile))
		{
			return false;
		}
		if (mobile.length() != 11)
			return false;
		Matcher matcher = MOBILE_PAT.matcher(mobile);
		return matcher.matches();
	}

}
