/*
 * Builds JXPath query strings from path segments and an optional predicate, then evaluates them
 * against a new JXPathContext wrapped around the caller's object. buildPath joins the segments
 * into an absolute path. A JXPathStrOpt constant turns a property and a value into the bracketed
 * condition appended to that path. The numeric search first wraps the property in format-number,
 * so differently written numbers compare equal as text. getItemByPath and searchItemsByPath
 * instead take a ready path plus one optional XPath variable.
 */
package com.drametia.support.tools;

import com.drametia.support.tuple.Tuple;

import java.util.List;

import org.apache.commons.jxpath.JXPathContext;

/**
 * JXPath助手类，将查询条件硬编码转为枚举选项。<br/>
 * <br/>
 * 尽可能统一API风格。<br/>
 * 默认只服务于String类型的比较，但也可以用于Number类型。
 * 
 */
public class JXPathAssistant {

	/** test='xxx' **/
	private static final String EQUAL_EXPRESSION = "[%s=%s]";

	/** test!='xxx' **/
	private static final String NOEQUAL_EXPRESSION = "[%s!=%s]";

	/** test有xxx **/
	private static final String MATCHER_EXPRESSION = "[contains(%s,%s)]";

	/** test存在 **/
	private static final String NOTNULL_EXPRESSION = "[%s!='']";

	/**
	 * Each constant fills one of the format templates above with the property and the quoted
	 * value.
	 */
	public enum JXPathStrOpt {
		/** test='xxx' **/
		EQUAL {
			@Override
			public String getCondStr(String prop, String value) {
				return String.format(EQUAL_EXPRESSION, prop,
						quote(value));
			}
		},
		/** test!='xxx' **/
		UNEQUAL {
			@Override
			public String getCondStr(String prop, String value) {
				return String.format(NOEQUAL_EXPRESSION, prop,
						quote(value));
			}
		},
		/** test有xxx **/
		CONTAIN {
			@Override
			public String getCondStr(String prop, String value) {
				return String.format(MATCHER_EXPRESSION, prop,
						quote(value));
			}
		},
		/** test存在 **/
		NONULL {
			@Override
			public String getCondStr(String prop, String value) {
				// Only the property is used and value is ignored; the condition holds where the
				// property is not the empty string.
				return String.format(NOTNULL_EXPRESSION, prop);
			}
		};

		public abstract String getCondStr(String prop, String value);
	}

	/**
	 * 把值写成XPath字符串：含单引号时用双引号括起，两种引号都含时用concat拼接。
	 */
	private static String quote(String value) {
		// A null value is formatted as the text 'null'. A value with both quote kinds is split at
		// each single quote, so x'y"z becomes concat('x',"'",'y"z').
		if (value == null || value.indexOf('\'') < 0) {
			return String.format("'%s'", value);
		}
		if (value.indexOf('"') < 0) {
			return String.format("\"%s\"", value);
		}
		return "concat('" + value.replace("'", "',\"'\",'") + "')";
	}

	private static JXPathAssistant instance;

	public static JXPathAssistant getInstance() {
		if (instance == null) {
			instance = new JXPathAssistant();
		}
		return instance;
	}

	private JXPathAssistant() {
	}

	/**
	 * 取得单个符合条件的对象。
	 */
	public Object getItemByPath(Object obj, String xpath, String varName,
			String varValue) {
		JXPathContext context = JXPathContext.newContext(obj);
		if (!StringUtil.isStringEmptyOrNull(varName)) {
			// Declaring the variable lets the path refer to it as $varName instead of embedding
			// the value; an empty or null name skips this step.
			context.getVariables().declareVariable(varName, varValue);
		}
		return context.getValue(xpath);
	}

	/**
	 * 取得集合对象。
	 */
	public List searchItemsByPath(Object obj, String xpath, String varName,
			String varValue) {
		JXPathContext context = JXPathContext.newContext(obj);
		if (!StringUtil.isStringEmptyOrNull(varName)) {
			context.getVariables().declareVariable(varName, varValue);
		}
		return context.selectNodes(xpath);
	}

	/**
	 * 取得节点。节点的变量为字符类型。
	 * 
	 * <PRE>
	 * 
	 * 例如： 
	 * 为了实现： 
	 * &lt;form&gt; 
	 * 	&lt;a attr1="A1" attr2="A2"&gt;&lt;/a&gt; 
	 * &lt;/form&gt; 
	 * 
	 * form/a : 形如&lt;a&gt;*****&lt;/a&gt; 中的节点值 
	 * form/a/@attr1 : 形如&lt;a attr1="******"&gt;&lt;/a&gt; 中的属性attr1的值
	 * 
	 * 取form/a[@attr1='A1']/@attr2 则为"A2"。
	 * 		form/a[@attr1!='A1']/@attr2 则为null。
	 * 		form/a[@attr1有'1']/@attr2 则为"A2"。
	 * 		form/a[@attr1存在]/@attr2 则为"A2"。
	 * </PRE>
	 * 
	 * @param propTuple 判断的条件属性，left为属性，right为比较的值。
	 * @param opt 与上面的属性配套使用。
	 * @param paths 要查询的路径。 
	 */
	public List searchItemsByStrProp(Object obj,
			Tuple<String, String> propTuple, JXPathStrOpt opt, String... paths) {
		// An empty or null segment list gives null, not an empty list.
		if (CollectionUtil.isEmpty(paths)) {
			return null;
		}
		JXPathContext context = JXPathContext.newContext(obj);
		String findPath = getStrPropPath(propTuple, opt, paths);
		return context.selectNodes(findPath);
	}

	/**
	 * 拼接带字符条件的查询路径。
	 */
	private String getStrPropPath(Tuple<String, String> propTuple,
			JXPathStrOpt opt, String... paths) {
		String findPath = buildPath(paths);
		if (opt != null && propTuple != null) {
			// Segments form and a, with EQUAL and (@attr1, A1), give /form/a[@attr1='A1']. A null
			// opt or tuple leaves the path without a predicate.
			findPath += opt.getCondStr(propTuple.left(), propTuple.right());
		}
		return findPath;
	}

	/**
	 * 取得节点。属性先按数字格式化后再比较，propTuple中value只为String类型。
	 * 
	 * <PRE>
	 * 
	 * 例如： 
	 * 为了实现： 
	 * &lt;form&gt; 
	 * 	&lt;a y="1.0" d="1.00" f="0.0"&gt;&lt;/a&gt; 
	 * &lt;/form&gt; 
	 * 
	 * form/a : 形如&lt;a&gt;*****&lt;/a&gt; 中的节点值
	 * form/a/@attr1 : 形如&lt;a attr1="******"&gt;&lt;/a&gt; 中的属性attr1的值
	 * 
	 * 取form/a[@y=1]/@f 则为"0.0"。
	 * 		form/a[@d=1]/@f 则为"0.0"。
	 * </PRE>
	 * 
	 * @param propTuple 判断的条件属性，left为属性，right为比较的值。
	 * @param opt 与上面的属性配套使用。
	 * @param paths 要查询的路径。 
	 */
	public List searchItemsByNumProp(Object obj,
			Tuple<String, String> propTuple, JXPathStrOpt opt, String... paths) {
		// Unlike searchItemsByStrProp, a missing opt or tuple returns null instead of querying the
		// bare path.
		if (CollectionUtil.isEmpty(paths) || opt == null || propTuple == null) {
			return null;
		}
		JXPathContext context = JXPathContext.newContext(obj);
		String findPath = buildPath(paths);
		findPath = getNumPropPath(propTuple, opt, findPath);
		return context.selectNodes(findPath);
	}

	/**
	 * 拼接带数字条件的查询路径。
	 */
	private String getNumPropPath(Tuple<String, String> propTuple,
			JXPathStrOpt opt, String findPath) {
		if (opt != null && propTuple != null) {
			// format-number with this pattern writes both 1.0 and 1.00 as 1. EQUAL with (@d, 1)
			// therefore yields [format-number(@d,'0.############')='1'], which matches either
			// form.
			String proStr = "format-number(" + propTuple.left() + ",'0.############')";
			findPath += opt.getCondStr(proStr, propTuple.right());
		}
		return findPath;
	}

	/**
	 * 为path进行赋值。在运行的时候，是/+xxx的模式。
	 */
	private String buildPath(String... paths) {
		StringBuffer sb = new StringBuffer();
		for (String path : paths) {
			// Every segment is prefixed with a slash, so the result is always absolute; no
			// separator is added inside a segment.
			sb.append("/").append(path);
		}
		return sb.toString();
	}

}
