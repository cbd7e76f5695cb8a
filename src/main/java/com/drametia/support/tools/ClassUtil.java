/*
 * Reflection helpers. findMethod walks up the superclass chain, so inherited and private methods
 * are found and made accessible. forName adds four primitive names that Class.forName does not
 * resolve. invokeMethod turns any failure into null.
 */
package com.drametia.support.tools;

import java.lang.reflect.Method;

/**
 * 反射工具类
 */
public class ClassUtil {

	/**
	 * 在类及其父类中查找方法（parameterTypes为null表示无参数），找不到返回null
	 */
	public static Method findMethod(Class<?> cls, String name,
			Class<?>[] parameterTypes) {
		for (Class<?> clazz = cls; clazz != null; clazz = clazz.getSuperclass()) {
			try {
				// Lookup matches exact parameter types only, so a method taking int is not found
				// when Integer.class is given.
				Method method = clazz.getDeclaredMethod(name, parameterTypes);
				method.setAccessible(true);
				return method;
			} catch (NoSuchMethodException e) {
			}
		}
		return null;
	}

	/**
	 * 按名称加载类，int、long、boolean、double返回对应的基本类型
	 */
	public static Class<?> forName(String name) throws ClassNotFoundException {
		for (Class<?> primitive : new Class<?>[] { int.class, long.class, boolean.class, double.class }) {
			if (primitive.getName().equals(name)) {
				return primitive;
			}
		}
		return Class.forName(name);
	}

	/**
	 * 调用方法并返回结果，调用失败时打印异常并返回null
	 */
	public static Object invokeMethod(Object target, Method method,
			Object[] args) {
		try {
			return method.invoke(target, args);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
