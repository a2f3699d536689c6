/*
 * Copies an object's String fields to and from a named SharedPreferences file by reflection, with
 * each field's name as the key. Only getDeclaredFields of the object's own class is walked, so
 * inherited fields, static fields and fields of other types are skipped. Saving and loading must
 * use the same class for the keys to line up.
 */
package com.weltavo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvilor.base.HOApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 对象与 SharedPreferences 互存：对象的每个 String 属性以属性名为 key
 */
public class SpOpe {

	/**
	 * 把 obj 的 String 属性存入名为 name 的 SharedPreferences，为 null 的属性删除
	 */
	public static void saveToSp(String name, Object obj) {
		SharedPreferences.Editor editor = HOApplication.getContext()
				.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
		try {
			for (Field field : obj.getClass().getDeclaredFields()) {
				if (field.getType() != String.class || Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				field.setAccessible(true);
				String value = (String) field.get(obj);
				if (value == null) {
					editor.remove(field.getName());
				} else {
					editor.putString(field.getName(), value);
				}
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// commit writes synchronously, so the values are stored by the time saveToSp returns.
		editor.commit();
	}

	/**
	 * 从名为 name 的 SharedPreferences 读回 obj 的 String 属性
	 */
	public static void querySp(String name, Object obj) {
		SharedPreferences sp = HOApplication.getContext().getSharedPreferences(name,
				Context.MODE_PRIVATE);
		try {
			for (Field field : obj.getClass().getDeclaredFields()) {
				if (field.getType() != String.class || Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				Object value = sp.getAll().get(field.getName());
				// A missing key or a non-String value leaves the field unchanged.
				if (value instanceof String) {
					field.setAccessible(true);
					field.set(obj, value);
				}
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}
