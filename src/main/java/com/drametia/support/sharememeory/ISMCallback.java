/*
 * Lets an implementing object answer a JSON request by invoking one of its own methods
 * reflectively. callback parses the message and reads methodName. pareseJsonParam then turns the
 * classes array into parameter types and the params array into typed values. Finally getValue
 * looks up the method by that name and those types, invokes it, and returns its result as a
 * string. The string constants are the type tags accepted in params entries.
 */
package com.drametia.support.sharememeory;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drametia.support.log.HyLogUtil;
import com.drametia.support.tools.ClassUtil;
import com.drametia.support.tools.CollectionUtil;
import com.drametia.support.tools.StringUtil;
import com.drametia.support.tuple.Tuple;

import java.lang.reflect.Method;

import org.json.JSONObjectUtil;

public interface ISMCallback
{
	final static String STRING_TYPE = "string";
	final static String BOOLEAN_TYPE = "boolean";
	final static String LONG_TYPE = "long";
	final static String INTEGER_TYPE = "int";
	final static String DOUBLE_TYPE = "double";
	/**
	 * Builds the types array and the values array independently, by position; either stays null
	 * when its JSON array is absent or empty. A class name that cannot be loaded prints the error
	 * and leaves a null slot.
	 */
	@SuppressWarnings("deprecation")
	default Tuple<Class<?>[], Object[]> pareseJsonParam(JSONObject parseObject)
	{
		Object[] params = null;
		Class[] paramClses = null;
		JSONArray jsonClasses = JSONObjectUtil.getJSONArray(parseObject, "classes");
		if (!CollectionUtil.isEmpty(jsonClasses))
		{
			Class[] classObject = new Class[jsonClasses.size()];
			for (int i = 0; i < jsonClasses.size(); i++)
			{
				String className = jsonClasses.getString(i);
				try
				{
					classObject[i] = ClassUtil.forName(className);
				}
				catch (ClassNotFoundException e)
				{
					e.printStackTrace();
				}
			}
			paramClses = classObject;
		}

		JSONArray jsonParam = JSONObjectUtil.getJSONArray(parseObject, "params");
		if (!CollectionUtil.isEmpty(jsonParam))
		{
			Object[] paramObject = new Object[jsonParam.size()];
			for (int i = 0; i < jsonParam.size(); i++)
			{
				JSONObject jsonObject = jsonParam.getJSONObject(i);
				String type = jsonObject.getString("type");
				String value = jsonObject.getString("value");
				// For example, {type:int, value:123} yields Integer 123. Any unlisted tag,
				// including string, keeps the raw text, and a numeric tag with unparsable text
				// throws NumberFormatException out of this method.
				if (BOOLEAN_TYPE.equals(type))
				{
					paramObject[i] = Boolean.valueOf(value);
				}
				else if (LONG_TYPE.equals(type))
				{
					paramObject[i] = Long.valueOf(value);
				}
				else if (INTEGER_TYPE.equals(type))
				{
					paramObject[i] = Integer.valueOf(value);
				}
				else if (DOUBLE_TYPE.equals(type))
				{
					paramObject[i] = Double.valueOf(value);
				}
				else
				{
					paramObject[i] = value;
				}
			}
			params = paramObject;
		}

		return new Tuple<Class<?>[], Object[]>(paramClses, params);
	}

	/**
	 * Returns null both when no matching method is found and when the method returns void.
	 * Otherwise it uses String.valueOf, so a null result from a non-void method becomes the text
	 * "null".
	 */
	@SuppressWarnings("deprecation")
	default String getValue(String methodName, Tuple<Class<?>[], Object[]> tParams)
	{
		HyLogUtil.logInfo(getClass().getSimpleName() + " find method:" + methodName);
		Method method = ClassUtil.findMethod(getClass(), methodName, tParams.left());
		if (method == null)
		{
			return null;
		}
		HyLogUtil.logInfo(getClass().getSimpleName() + " invoke method:" + methodName);
		Object result = ClassUtil.invokeMethod(this, method, tParams.right());

		Class<?> returnType = method.getReturnType();
		if (returnType == void.class)
		{
			return null;
		}

		return String.valueOf(result);
	}

	/**
	 * 对外提供通过报文访问方法查询
	 * @param message 报文格式
	 * {
	 *    "methodName":"函数名",
	 *    "classes":["java.lang.String",...],
	 *    "params":[
	 *    	{"type":"string", "value":"value_1"},
	 *    	{"type":"int", "value":"123"}
	 *      ...
	 *    ]
	 * }
	 * 对于没有参数的函数，那么classes和params就为null
	 */
	@SuppressWarnings("deprecation")
	default String callback(String message)
	{
		HyLogUtil.logInfo(getClass().getSimpleName() + " receive:" + message);
		// Blank input, a JSON object with no entries, or a missing methodName all return null
		// before any reflection happens.
		if (StringUtil.isStringEmptyOrNull(message))
		{
			return null;
		}
		JSONObject parseObject = JSONObject.parseObject(message);
		if (CollectionUtil.isMapEmpty(parseObject))
		{
			return null;
		}
		String methodName = JSONObjectUtil.getString(parseObject, "methodName");
		if (StringUtil.isStringEmptyOrNull(methodName))
		{
			return null;
		}
		Tuple<Class<?>[], Object[]> tParams = pareseJsonParam(parseObject);
		String response = getValue(methodName, tParams);
		HyLogUtil.logInfo(getClass().getSimpleName() + " return:" + response);
		return response;
	}
}
