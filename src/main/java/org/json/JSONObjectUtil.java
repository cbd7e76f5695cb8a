/*
 * Null-tolerant getters over fastjson's JSONObject, which save callers a null check before each
 * lookup.
 */
package org.json;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 读取JSONObject的值，对象为null或没有该key时返回null
 */
public class JSONObjectUtil
{
	public static JSONArray getJSONArray(JSONObject object, String key)
	{
		return object == null ? null : object.getJSONArray(key);
	}

	public static String getString(JSONObject object, String key)
	{
		return object == null ? null : object.getString(key);
	}
}
