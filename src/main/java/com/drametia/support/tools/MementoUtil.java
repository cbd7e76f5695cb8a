/*
 * Takes reflective snapshots of an object's non-final fields whose type is a primitive, a boxed
 * primitive, String or Date, including inherited fields, and writes them back on demand. getFields
 * builds each class's field list once and caches it in FIELD_MAPPING. memento copies the current
 * values into a DynamicMemento, and restore sets them again. The collection overloads pair each
 * element with its own memento in a Tuples, which the matching restore walks. Reference values are
 * kept as the references read, so only reassignment of a field is undone.
 */
package com.drametia.support.tools;

import com.drametia.support.tuple.Tuple;
import com.drametia.support.tuple.Tuples;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 数据备忘录工具。
 * 
 */
public class MementoUtil {

	/**
	 * 动态Memento对象。
	 * 
	 */
	public static class DynamicMemento {
		/**
		 * Keyed by Field, so each field holds one value and a repeated field overwrites the
		 * earlier one.
		 */
		private Map<Field, Object> properties = CollectionUtil.createMap();

		private DynamicMemento() {
		}

		/**
		 * 将原始数据中的数据备份到备忘录对象中。
		 */
		void backup(Object object, List<Field> fields) {
			for (Field field : fields) {
				Object value = null;
				// If reading fails, the trace is printed and the field is still recorded, with
				// null.
				try {
					value = field.get(object);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				addFieldAndValue(field, value);
			}
		}

		/**
		 * 将属性与数据放入备忘录对象中。
		 */
		void addFieldAndValue(Field field, Object value) {
			properties.put(field, value);
		}

		/**
		 * 将备份的数据写回对象。
		 */
		void restore(Object object) {
			Set<Map.Entry<Field, Object>> entrySet = properties.entrySet();
			for (Map.Entry<Field, Object> entry : entrySet) {
				Field field = entry.getKey();
				Object value = entry.getValue();
				// A failure is printed and the loop goes on with the remaining fields.
				try {
					field.set(object, value);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Types are matched by exact class, so a subclass of Date or of any other listed type is not
	 * included.
	 */
	private static Set<Class<?>> PRIMITIVE_TYPES = new HashSet<Class<?>>();
	static {
		PRIMITIVE_TYPES.add(Boolean.class);
		PRIMITIVE_TYPES.add(Byte.class);
		PRIMITIVE_TYPES.add(Short.class);
		PRIMITIVE_TYPES.add(Integer.class);
		PRIMITIVE_TYPES.add(Long.class);
		PRIMITIVE_TYPES.add(Float.class);
		PRIMITIVE_TYPES.add(Double.class);
		PRIMITIVE_TYPES.add(Character.class);
		PRIMITIVE_TYPES.add(String.class);
		PRIMITIVE_TYPES.add(Date.class);
	}
	private static Map<Class<?>, List<Field>> FIELD_MAPPING = CollectionUtil.createMap();

	/**
	 * 根据对象，生成一个备忘录对象。
	 */
	public static DynamicMemento memento(Object object) {
		if (object == null) {
			// A null object yields an empty memento whose restore changes nothing.
			return new DynamicMemento();
		}
		return createMementoFrom(object);
	}

	/**
	 * 根据对象，与指定的属性生成一个备忘录对象。
	 */
	public static DynamicMemento memento(Object object, List<String> fieldNames) {
		if (object == null) {
			return new DynamicMemento();
		}
		return createMementoFrom(object, fieldNames);
	}

	private static DynamicMemento createMementoFrom(Object object, List<String> fieldNames) {
		List<Field> fields = getFields(object.getClass());
		List<Field> target = new ArrayList<Field>();
		Set<String> names = new HashSet<String>();
		// fieldNames must not be null; names that match no eligible field are ignored.
		names.addAll(fieldNames);
		for (Field field : fields) {
			if (names.contains(field.getName())) {
				target.add(field);
			}
		}
		DynamicMemento memento = new DynamicMemento();
		memento.backup(object, target);
		return memento;
	}

	private static DynamicMemento createMementoFrom(Object object) {
		DynamicMemento memento = new DynamicMemento();
		List<Field> fields = getFields(object.getClass());
		memento.backup(object, fields);
		return memento;
	}

	/**
	 * 取得属性。
	 */
	private static List<Field> getFields(Class<? extends Object> klass) {
		if (FIELD_MAPPING.containsKey(klass)) {
			// The cached list itself is returned and is shared by every caller for that class.
			return FIELD_MAPPING.get(klass);
		}
		List<Field> fields = new ArrayList<Field>();
		Class<?> position = klass;
		while (position != Object.class) {
			addSimpleField(position, fields);
			position = position.getSuperclass();
		}
		// Fields were gathered subclass first. Reversing the whole list puts superclass fields
		// first but also reverses each class's own order, so A{a1,a2} under B{b1} ends as
		// a2,a1,b1.
		Collections.reverse(fields);
		FIELD_MAPPING.put(klass, fields);
		return fields;
	}

	/**
	 * 将属性放入属性列表。
	 */
	private static void addSimpleField(Class<?> klass, List<Field> fields) {
		for (Field field : klass.getDeclaredFields()) {
			Class<?> type = field.getType();
			// Only final fields are left out here; static non-final fields of a listed type are
			// kept too.
			if (Modifier.isFinal(field.getModifiers())) {
				continue;
			}
			if (type.isPrimitive() || PRIMITIVE_TYPES.contains(type)) {
				// Needed so that private fields can be read and set later.
				field.setAccessible(true);
				fields.add(field);
			} else {
				continue;
			}
		}
	}

	/**
	 * 对集合操作后生成备忘录。
	 * 
	 * @return 返回的Tuple，存放着对象与备忘录对象的映射关系。
	 */
	public static Tuples<Object, DynamicMemento> memento(Collection<? extends Object> objects) {
		Tuples<Object, DynamicMemento> tuples = Tuples.create();
		// A null or empty collection gives an empty Tuples; a repeated element gets a separate
		// entry each time.
		if (CollectionUtil.isEmpty(objects)) {
			return tuples;
		}
		for (Object object : objects) {
			tuples.add(object, memento(object));
		}
		return tuples;
	}

	/**
	 * 对集合操作后生成备忘录，按照指定的field属性进行备份。
	 * 
	 * @param fields
	 *            属性列表。
	 * @return 返回的Tuple，存放着对象与备忘录对象的映射关系。
	 */
	public static Tuples<Object, DynamicMemento> memento(Collection<? extends Object> objects,
			List<String> fields) {
		Tuples<Object, DynamicMemento> tuples = Tuples.create();
		if (CollectionUtil.isEmpty(objects)) {
			return tuples;
		}
		for (Object object : objects) {
			tuples.add(object, memento(object, fields));
		}
		return tuples;
	}

	/**
	 * 还原数据，将备忘录的内容重置到对象中。
	 */
	public static void restore(Object object, DynamicMemento memento) {
		if (memento == null || object == null) {
			return;
		}
		memento.restore(object);
	}

	/**
	 * 对于Tuples中的内容，进行还原。
	 */
	public static void restore(Tuples<Object, DynamicMemento> tuples) {
		if (tuples == null) {
			return;
		}
		for (Tuple<Object, DynamicMemento> tuple : tuples) {
			restore(tuple.left(), tuple.right());
		}
	}

}
