package com.renraren.member.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class ClassUtil {

	/**
	 * Number of static fields the class declares itself (synthetic ones, e.g. added by tools, are
	 * not counted). Adapters use it on the *BeanType constant classes as their view type count.
	 */
	public static int getFieldsCount(Class<?> cls) {
		int count = 0;
		for (Field f : cls.getDeclaredFields()) {
			if (Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
				count++;
			}
		}
		return count;
	}
}
