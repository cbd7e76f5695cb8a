/*
 * Formats numbers to a fixed or a maximum count of decimal places with half-up rounding, caching
 * one DecimalFormat per place count. Both formatting methods are synchronized on the class, which
 * guards the two caches and the shared DecimalFormat instances.
 */
package com.drametia.support.tools;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 格式化数字
 */
public class FormatUtil {
	
	private static Map<Integer, DecimalFormat> FORMAT_MAP = new HashMap<Integer, DecimalFormat>();
	private static Map<Integer, DecimalFormat> ROUND_FORMAT = new HashMap<Integer, DecimalFormat>();

	/**
	 * 针对小数的处理，固定保留dec位小数（四舍五入）。
	 */
	public static synchronized String formatDecimal(Number number, int dec) {
		// A negative count is used by its magnitude, so the -4 passed by NumberUtil.formatWNum
		// acts as 4.
		dec = Math.abs(dec);
		DecimalFormat format = FORMAT_MAP.get(dec);
		if (format == null) {
			StringBuilder sb = new StringBuilder();
			sb.append("###0");
			// The dot comes only before the first zero, so dec 2 builds "###0.00" and dec 0 builds
			// "###0".
			for (int i = 0;i<dec;i++){
				if (i == 0) {
					sb.append(".");
				}
				sb.append("0");
			}
			format = new DecimalFormat(sb.toString());
			// DecimalFormat rounds half-even by default; with HALF_UP, 2.5 at dec 0 gives "3".
			format.setRoundingMode(RoundingMode.HALF_UP);
			FORMAT_MAP.put(dec, format);
		}
		return format.format(number);
	}

	/**
	 * 针对小数的处理，最多保留dec位小数（四舍五入）。
	 */
	public static synchronized String roundDecimal(double number, int dec) {
		dec = Math.abs(dec);
		DecimalFormat format = ROUND_FORMAT.get(dec);
		if (format == null) {
			StringBuilder sb = new StringBuilder();
			sb.append("###");
			for (int i = 0;i<dec;i++){
				if (i == 0) {
					sb.append(".");
				}
				// Optional digits drop trailing zeros, so roundDecimal(1.50, 2) gives "1.5".
				sb.append("#");
			}
			format = new DecimalFormat(sb.toString());
			format.setRoundingMode(RoundingMode.HALF_UP);
			ROUND_FORMAT.put(dec, format);
		}
		return format.format(roundFloatTo(number,dec));
	}
	
	
	private static final int OVER_ALL_PRECISION = 9;
	public static double roundFloatTo(double num, int dec) {
		dec = dec<0? -dec : dec;
		
		// Going through Double.toString keeps the decimal text, so 2.345 rounds to 2.35 at dec 2.
		// The value is rounded to 9 places before the final scale.
		BigDecimal bd = new BigDecimal(Double.toString(num));
		return bd.setScale(OVER_ALL_PRECISION, RoundingMode.HALF_UP).setScale(dec,
				RoundingMode.HALF_UP).doubleValue();
	}
}
