/*
 * Strips bracketed annotations from tokens and renames operands inside arithmetic expressions.
 */
package com.drametia.support.tools;

import java.util.StringTokenizer;

public class ExpressionUtil {

	public static final String TOKENSTR = "+-*/×÷^(),";
	
	public static final String TOKEN_SPLIT_CHARS = "+-*/×÷^)[]{},.";

	/**
	 * 移除token中 {}、[]、【】 括起来的部分
	 * @param token
	 * @return
	 */
	public static String getToken(String token) {
		String result = trimToken(token, "{", "}");
		result = trimToken(result, "[", "]");
		result = trimToken(result, "【", "】");
		return result;
	}

	private static String trimToken(String token, String left, String right) {
		String result = token;
		int l = token.indexOf(left);
		int r = token.indexOf(right);
		// Removes only when the opening bracket is not first: "ab{x}c" becomes "abc", repeating
		// for later pairs, while "{x}c" stays unchanged.
		if (l > 0 && r > l) {
			String temp1 = token.substring(0, l);
			String temp2 = token.substring(r+1);
			result = temp1 + temp2;
			return trimToken(result, left, right);
		} else {
			return result;
		}
	}

	public static String fixExpression(String expr, String sourceExpr, String targetExpr) {
		// Delimiters come back as tokens and are copied through, and spaces are trimmed away: "a +
		// B" with source "b" and target "x" gives "a+x".
		StringTokenizer tokenizer = new StringTokenizer(expr, TOKENSTR, true);
		StringBuilder builder = new StringBuilder();

		while (tokenizer.hasMoreTokens()) {
			String str = tokenizer.nextToken().trim();
			if (TOKENSTR.contains(str)) {
				builder.append(str);
				continue;
			}
			if (StringUtil.sameStrIgnoreCase(str, sourceExpr)) {
				str = targetExpr;
			}
			builder.append(str);
		}
		return builder.toString();
	}
}
