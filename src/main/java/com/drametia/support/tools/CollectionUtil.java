/*
 * Static helpers that build, copy, merge, filter and inspect lists, sets, arrays and maps. Most
 * methods return a new mutable ArrayList or HashMap and treat a null or empty input as empty
 * rather than failing. A group of methods reads object fields by name through reflection, either
 * for matching against a value or for collecting values, and several of them follow a dotted field
 * path. None of the methods share state, so calls can be made in any order.
 */
package com.drametia.support.tools;

import com.drametia.support.tuple.Tuples;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @Comment 集合工具类
 * 
 */
public final class CollectionUtil {

	/**
	 * Private so the class is used only through its static methods.
	 */
	private CollectionUtil() {
		;
	}

	/**
	 * Copies into a new ArrayList, unlike Arrays.asList, so the caller may add or remove elements;
	 * a null array gives an empty list.
	 */
	public static <T> List<T> asList(T[] array) {
		if (array == null) {
			return new ArrayList<T>();
		}
		List<T> list = new ArrayList<T>(array.length);
		for (T item : array) {
			list.add(item);
		}
		return list;
	}

	public static <T> Set<T> createSet(T... items) {
		// A HashSet collapses duplicates and drops order; createLinkedSet below keeps
		// first-insertion order instead.
		Set<T> set = new HashSet<T>();
		for (T item : items) {
			set.add(item);
		}
		return set;
	}

	public static <T> Set<T> createLinkedSet(T... items) {
		Set<T> set = new LinkedHashSet<T>();
		for (T item : items) {
			set.add(item);
		}
		return set;
	}

	/**
	 * @Comment 创建map
	 * @param K
	 *            key
	 * @param V
	 *            值类型
	 */
	public static <K, V> Map<K, V> createMap() {
		return new HashMap<K, V>();
	}

	/**
	 * @Comment 创建list集合
	 * @param T
	 *            范型参数
	 * @param items
	 *            参数可以是一个或者多个
	 */
	public static <T> List<T> createList(T... items) {
		// Null is seen only when a null array is passed explicitly, e.g. createList((Object[])
		// null), and it then gives the same empty list as a call with no arguments.
		if (items == null) {
			return new ArrayList<T>();
		}
		List<T> list = new ArrayList<T>(items.length);
		if (isEmpty(items)) {
			return list;
		}
		for (T item : items) {
			list.add(item);
		}
		return list;
	}

	/**
	 * 创建list 允许父子类
	 * 
	 * @param type
	 * @param items
	 * @return
	 */
	public static <T, E extends T> List<T> createList2(Class<T> type, E... items) {
		// The type argument is never read; it only fixes T so that elements of the subtype E can
		// go into a List<T>.
		List<T> list = new ArrayList<T>(items.length);
		for (T item : items) {
			list.add(item);
		}
		return list;
	}

	/**
	 * @Comment List to Array
	 * @param T
	 *            范型参数
	 * @param collection
	 *            集合
	 * @param type
	 *            数组元素类型
	 */
	public static <T> T[] toArray(Collection<T> collection, Class<T> type) {
		if (collection == null) {
			return (T[]) Array.newInstance(type, 0);
		}
		// The array is sized exactly to the collection, so toArray fills and returns this same
		// array rather than allocating another.
		T[] array = (T[]) Array.newInstance(type, collection.size());
		return collection.toArray(array);
	}

	/**
	 * @Comment 集合是否为空
	 */
	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	/**
	 * @Comment 数组是否为空
	 */
	public static <T> boolean isEmpty(T[] items) {
		return items == null || items.length == 0;
	}

	/**
	 * @Comment 根据字段筛选出对象（字段值与给定值为同一对象）
	 * @param T
	 *            范型参数
	 * @param collection
	 *            待筛选对象集合
	 * @param fieldName
	 *            字段名
	 * @param value
	 *            字段值
	 */
	public static <T> List<T> findItems(Collection<T> collection,
			String fieldName, Object value) {
		List<T> result = new ArrayList<T>();
		// An empty collection, a blank field name or a null value gives an empty list without
		// inspecting any element.
		if (isEmpty(collection) || StringUtil.isStringEmptyOrNull(fieldName)
				|| value == null) {
			return result;
		}
		for (T t : collection) {
			Field declaredField;
			try {
				// getDeclaredField sees only fields declared on the element's own class, not
				// inherited ones; an element without the field prints a stack trace and is
				// skipped.
				declaredField = t.getClass().getDeclaredField(fieldName);
				if (declaredField == null) {
					continue;
				}
				declaredField.setAccessible(true);
				// Matching is by identity (==), so a field holding an equal but distinct object,
				// such as a separately built string, does not match.
				if (declaredField.get(t) == value) {
					result.add(t);
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static <T> int getFirstItem(Collection<T> collection,
			String fieldName, Object value) {
		// The counter advances for every element visited, including those whose field lookup
		// fails, so the returned value is the position in iteration order; -1 means no match.
		int result = -1;
		if (isEmpty(collection) || StringUtil.isStringEmptyOrNull(fieldName)
				|| value == null) {
			return -1;
		}
		for (T t : collection) {
			Field declaredField;
			++result;
			try {
				declaredField = t.getClass().getDeclaredField(fieldName);
				if (declaredField == null) {
					continue;
				}
				declaredField.setAccessible(true);
				if (declaredField.get(t) == value) {
					return result;
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}

	// fieldName 支持以"."分隔的多级字段路径
	public static <E, T> List<T> extractCollectFieldValues(
			Collection<E> collection, String fieldName, Class<T> fieldType) {
		if (collection == null) {
			return null;
		}
		List<T> list = new ArrayList<T>(collection.size());
		// For "a.b.c" getProcessObject follows a then b on each element and c is read from the
		// objects that remain; a plain "c" reads c directly from each element.
		String[] fields = fieldName.split("\\.");
		List<?> processObject = getProcessObject(collection, fields);
		String lastField = fields[fields.length - 1];
		for (Object object : processObject) {
			try {
				Field field = object.getClass().getDeclaredField(lastField);
				if (field == null) {
					continue;
				}
				field.setAccessible(true);
				// The cast is unchecked, so a field of another type is added as is and only fails
				// when the caller reads it as T.
				list.add((T) field.get(object));
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Follows every path segment except the last on each element; elements whose path reaches null
	 * are omitted, so the result can be shorter than the input and positions need not line up.
	 */
	private static List getProcessObject(Collection<?> collection,
			String[] fields) {
		List result = new ArrayList();
		if (isEmpty(collection) || isEmpty(fields)) {
			return result;
		}
		for (Object object : collection) {
			Object findObj = object;
			for (int i = 0; i < fields.length - 1; i++) {
				if (findObj == null) {
					break;
				}
				try {
					Field field = findObj.getClass().getDeclaredField(fields[i]);
					if (field == null) {
						continue;
					}
					field.setAccessible(true);
					findObj = field.get(findObj);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
					// the element lacks this segment, so it is left out below
					findObj = null;
				}
			}
			if (findObj != null) {
				result.add(findObj);
			}
		}
		return result;
	}

	/**
	 * @Comment 合并两个数组
	 */
	public static <T> List<T> merge(T[] itemArry1, T[] itemArry2) {
		// Null arrays become empty lists through asList before the two are joined.
		List<T> lst1 = asList(itemArry1);
		List<T> lst2 = asList(itemArry2);
		return merge(lst1, lst2);
	}

	/**
	 * @Comment 合并两个List
	 */
	public static <T> List<T> merge(List<T> lst1, List<T> lst2) {
		if (lst1 == null) {
			lst1 = new ArrayList<T>();
		}
		if (lst2 == null) {
			lst2 = new ArrayList<T>();
		}
		// A new list with lst1's elements and then lst2's; duplicates are kept and neither input
		// is changed.
		List<T> result = new ArrayList<T>(lst1.size() + lst2.size());
		result.addAll(lst1);
		result.addAll(lst2);
		return result;
	}

	/**
	 * 父对象类型列表转换为子对象类型列表
	 * 
	 * @param items
	 * @param type
	 * @return
	 */
	public static <T, E extends T> List<E> castDown(List<T> items,
			Class<E> type) {

		List<E> list = new ArrayList<E>();
		if (type == null || isEmpty(items)) {
			return list;
		}
		for (T item : items) {
			// Elements that are not instances of type, null included, are dropped, so the result
			// can be shorter than the input.
			if (!type.isInstance(item)) {
				continue;
			}
			list.add((E) item);
		}
		return list;
	}

	/**
	 * 子对象类型列表转换为父对象类型列表
	 * 
	 * @param items
	 * @param type
	 * @return
	 */
	public static <T, E extends T> List<T> castUp(List<E> items, Class<T> type) {
		List<T> list = new ArrayList<T>();
		if (type == null || isEmpty(items)) {
			return list;
		}
		// Each E is already a T, so nothing is converted; type is only checked for null.
		for (T item : items) {
			list.add(item);
		}
		return list;
	}

	/**
	 * @Comment 根据属性名，获取集合中各元素的该属性值
	 * @param fieldName
	 *            字段属性名
	 * @param items
	 *            待处理集合
	 */
	public static <T, E> List<T> getFieldList(List<E> items, String fieldName,
			Class<T> fType) {
		if (isEmpty(items)) {
			return createList();
		}

		List<T> lstResult = CollectionUtil.createList();
		for (E item : items) {
			// Unlike findItems, getField searches the superclass chain too, and elements lacking
			// the field are skipped without a trace.
			Field field = getField(item, fieldName);
			if (field == null) {
				continue;
			}
			try {
				T ff = (T) field.get(item);
				lstResult.add(ff);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return lstResult;
	}

	/**
	 * 获取数组中的字段值
	 * 
	 * @param T
	 * @param items
	 * @param fieldName
	 * @param fType
	 * @return
	 */
	public static <T, E> List<T> getFieldList(E[] items, String fieldName,
			Class<T> fType) {
		if (isEmpty(items)) {
			return createList();
		}
		List<T> lstResult = CollectionUtil.createList();
		for (E item : items) {
			Field field = getField(item, fieldName);
			if (field == null) {
				continue;
			}
			try {
				T ff = (T) field.get(item);
				lstResult.add(ff);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return lstResult;
	}

	public static <E> List<String> getStringFieldListAddSuffix(List<E> items,
			String fieldName, String sufix) {
		if (isEmpty(items)) {
			return createList();
		}
		List<String> lstResult = new ArrayList<String>();
		for (E item : items) {
			Field field = getField(item, fieldName);
			if (field == null) {
				continue;
			}
			// A null suffix is treated as empty.
			if (sufix == null) {
				sufix = "";
			}
			try {
				// A null field value becomes "null" plus the suffix through String.valueOf; a
				// non-String value throws ClassCastException, which is printed and the element
				// skipped.
				lstResult.add(String.valueOf((String) field.get(item)) + sufix);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return lstResult;
	}

	/**
	 * 根据字段名，获取该字段
	 * 
	 * @param element
	 * @param fieldName
	 * @return
	 */
	private static Field getField(Object element, String fieldName) {
		if (element == null || fieldName == null
				|| fieldName.trim().equals("")) {
			return null;
		}
		Class<?> clazz = element.getClass();
		Field field = null;

		// Searches from the runtime class upward, stopping before Object; the first declaration
		// found wins, so a subclass field hides a same-named superclass field, and field stays
		// null if none exists.
		while (clazz != Object.class) {
			try {
				field = clazz.getDeclaredField(fieldName);
				field.setAccessible(true);
				break;
			} catch (Exception e) {
				clazz = clazz.getSuperclass();
			}
		}

		return field;
	}

	public static boolean isMapEmpty(Map map) {
		return map == null || map.isEmpty();
	}

	/**
	 * 反转list排序
	 * 
	 * @param list
	 * @return
	 */
	public static <T> List<T> reverseList(List<T> list) {
		// A null or empty list is returned as the same reference, not a copy.
		if (isEmpty(list)) {
			return list;
		}
		List<T> newList = new ArrayList<T>(list.size());
		for (int i = list.size() - 1; i >= 0; --i) {
			newList.add(list.get(i));
		}
		return newList;
	}

	/**
	 * 反转 key value 调换
	 * 
	 * @param map
	 * @return
	 */
	public static <K, V> Map<V, K> reverse(Map<K, V> map) {
		Map<V, K> reversed = new HashMap<V, K>();
		if (map == null) {
			return reversed;
		}
		Set<Map.Entry<K, V>> entrySet = map.entrySet();
		for (Map.Entry<K, V> entry : entrySet) {
			// When several keys share a value, the one visited last wins, so with a HashMap source
			// the winning key is not fixed.
			reversed.put(entry.getValue(), entry.getKey());
		}
		return reversed;
	}

	public static <T, E> boolean isTuplesEmpty(Tuples<T, E> tuples) {
		return tuples == null || tuples.isEmpty();
	}

	public static <T> List<T> toList(Set<T> set) {
		List<T> list = new ArrayList<T>();
		for (T t : set) {
			list.add(t);
		}
		return list;
	}

	public static boolean containItem(List<?> items, Object obj) {
		if (isEmpty(items)) {
			return false;
		}
		return items.contains(obj);
	}

	/**
	 * 检查数组是否越界
	 */
	public static boolean checkArrayIndex(Object[] arrays, int defIndex) {
		// True only for 0 <= defIndex < arrays.length on a non-empty array.
		return defIndex >= 0 && !isEmpty(arrays) && defIndex < arrays.length;
	}

	/**
	 * 检查 List是否越界
	 */
	public static boolean checkListIndex(List list, int defIndex) {
		return defIndex >= 0 && !isEmpty(list) && defIndex < list.size();
	}

	/**
	 * 按数值逐项比较两个字符串数组的大小 true 1大于等于2 false 1小于2
	 */
	public static boolean compareStringArray(String[] strArray1,
			String[] strArray2, int cmpLen) {
		if (isEmpty(strArray1)) {
			return false;
		}
		if (isEmpty(strArray2)) {
			return true;
		}
		// Entries are compared as integers: {"1","10"} against {"1","9"} sees 1 equal, then 10 > 9
		// and returns true, where text comparison would rank "10" below "9". A non-numeric entry
		// throws NumberFormatException and a cmpLen past either array's end throws
		// ArrayIndexOutOfBoundsException.
		for (int index = 0; index < cmpLen; index++) {
			String s1 = strArray1[index];
			String s2 = strArray2[index];
			Integer i1 = Integer.valueOf(s1);
			Integer i2 = Integer.valueOf(s2);
			if (i1 > i2) {
				return true;
			}
			if (i1 < i2) {
				return false;
			}
		}
		// All compared entries equal counts as greater-or-equal.
		return true;
	}

	public static boolean compareStringArray(String[] strArray1,
			String[] strArray2) {
		// Only the shared prefix is compared, so {"1","2"} against {"1","2","3"} returns true.
		return compareStringArray(strArray1, strArray2,
				Math.min(strArray1.length, strArray2.length));
	}

	/**
	 * Map中通过value获取key
	 * 
	 * @param map
	 * @param value
	 * @return
	 */
	public static <T, E> T getMapKey(Map<T, E> map, E value) {
		if (map == null) {
			return null;
		}
		Set<Map.Entry<T, E>> entrySet = map.entrySet();
		for (Map.Entry<T, E> entry : entrySet) {
			// Linear scan with equals; the first match in iteration order is returned, and entries
			// with null values never match.
			if (entry.getValue() != null && entry.getValue().equals(value)) {
				return entry.getKey();
			}
		}
		return null;
	}

	public static boolean hasNull(Object... items) {
		// No arguments, or a null array, give false.
		if (isEmpty(items)) {
			return false;
		}
		for (Object obj : items) {
			if (obj == null) {
				return true;
			}
		}
		return false;
	}

	public static boolean invalidIndex(List<?> items, int index) {
		// Returns true exactly when index lies in [0, size) of a non-empty list.
		if (isEmpty(items) || index < 0 || index >= items.size()) {
			return false;
		}
		return true;
	}

	public static boolean invalidIndex(Tuples items, int index) {
		if (isTuplesEmpty(items) || index < 0 || index >= items.size()) {
			return false;
		}
		return true;
	}

	/**
	 * 将字符串按照分隔符拆分成List
	 * 
	 * @param values
	 * @return
	 */
	public static List<String> split(String values) {
		return split(values, ",");
	}

	public static List<String> split(String values, String splitChar) {

		List<String> result = new ArrayList<String>();
		if (StringUtil.isStringEmptyOrNull(values)) {
			return result;
		}

		// The separator is a regular expression, and String.split drops trailing empty pieces:
		// "a,b,," gives [a, b].
		String[] split = values.split(splitChar);

		return asList(split);
	}

}
