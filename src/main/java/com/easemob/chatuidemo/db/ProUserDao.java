/*
 * Stores ProductUser objects in the ProductUser table and reads them back, using reflection to
 * match each declared ProductUser field to the column of the same name. The save methods turn
 * every non-null field value into a string and mask a memberName that RegexUtils.checkMobile
 * accepts. They leave out the userdate field and write the row with replace. Deletion, lookup and
 * the existence check all key on the memberId column, and queryForName rebuilds a ProductUser by
 * matching column names back to field names.
 */
package com.easemob.chatuidemo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltavo.utils.RegexUtils;
import com.weltavo.vo.ProductUser;

import java.lang.reflect.Field;
import java.util.List;

public class ProUserDao {
	public static final String TABLE_NAME = "ProductUser";
	/**
	 * Lookups compare this column by plain equality, and saved memberId values are lowercased, so
	 * callers should pass the lowercased id.
	 */
	public static final String COLUMN_NAME_ID = "memberId";

	private DbOpenHelper dbHelper;

	public ProUserDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}

	/**
	 * 保存好友list
	 * 
	 * @param contactList
	 */
	public void saveContactList(List<ProductUser> contactList) {
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			if (db.isOpen()) {
				for (ProductUser user : contactList) {
					ContentValues values = new ContentValues();
					// Every declared field becomes a column of the same name, so a field with no
					// matching column makes the insert fail; replace then returns -1, and that
					// value is not checked here.
					Field[] fields = user.getClass().getDeclaredFields(); // 根据类获取属性集
					for (int j = 0; j < fields.length; j++) { // 遍历所有属性
						String fieldname = fields[j].getName(); // 获取属性的名字

						// 获取属性值
						fields[j].setAccessible(true);

						if (fields[j].get(user) != null) {

							String phone = fields[j].get(user).toString();

							// In this method only memberId is lowercased; other values keep their
							// case.
							if ("memberId".equals(fieldname)) {
								// id特殊需要
								phone = phone.toLowerCase();
							}
							if ("memberName".equals(fieldname)) {
								// Keeps the characters at indexes 0 to 2 and 7 to 10, so
								// 13812345678 becomes 138****5678; the value must be at least 11
								// characters long.
								if (RegexUtils.checkMobile(phone)) {
									phone = new StringBuilder(phone.substring(
											0, 3))
											.append("****"). // 中间四位以*遮掩
											append(phone.substring(7, 11))
											.toString();
								}
							}
							if (!"userdate".equals(fieldname)) {
								values.put(fieldname, phone);
							}

						}
					}

					// Replace inserts the row, or deletes a row that clashes on a unique key and
					// inserts the new one, so columns missing from values (null fields and
					// userdate) lose their old contents.
					db.replace(TABLE_NAME, null, values);
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 删除一个好友user
	 * 
	 * @param username
	 */
	public void deleteContact(String username) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.delete(TABLE_NAME, COLUMN_NAME_ID + " = ?",
					new String[] { username });
		}
	}

	public ProductUser queryForName(String username) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select * from " + TABLE_NAME + " where  "
				+ COLUMN_NAME_ID + "= ?";
		Cursor cursor = db.rawQuery(sql,
				new String[] { String.valueOf(username) });

		// Returns the first row that maps without an exception; a row whose mapping throws is
		// skipped by continue.
		while (cursor.moveToNext()) {
			ProductUser products = null;
			try {

				products = new ProductUser();
				Field[] fields = products.getClass().getDeclaredFields();

				for (int j = 0; j < fields.length; j++) {
					String filedname = fields[j].getName();
					Field field = products.getClass().getDeclaredField(
							filedname);

					field.setAccessible(true);

					field.setAccessible(true);

					// 按字段类型从同名列读取值
					int findex = cursor.getColumnIndex(filedname);
					// Fields with no same-named column, and columns holding SQL NULL, keep the
					// defaults of a new ProductUser.
					if (findex > -1) {
						if (cursor.getString(findex) != null) {
							String type = field.getType().getSimpleName()
									.toString();
							// Any type whose simple name contains String is read with getString,
							// and int, long and double use the matching getter; every other type,
							// boxed numbers included, is left unset.
							if (type.indexOf("String") > -1) {
								field.set(products, cursor.getString(findex));
							} else if (type.equals("int")) {
								field.set(products, cursor.getInt(findex));
							} else if (type.equals("long")) {
								field.set(products, cursor.getLong(findex));
							} else if (type.equals("double")) {
								field.set(products, cursor.getDouble(findex));
							}
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				continue;
			}

			cursor.close();
			return products;

		}

		// Reached when no row matched or every row failed to map, so the method returns null.
		if (db.isOpen()) {
			cursor.close();
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	public boolean hasContact(String username) {

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		int count = 0;
		String sql = "select count(*) as isExsit from " + TABLE_NAME
				+ " where  " + COLUMN_NAME_ID + "= ?";
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(username) });
		while (c.moveToNext()) {

			count = c.getInt(0); // 匹配的记录数
		}

		if (db.isOpen()) {
			db.close();
			if (c != null) {
				c.close();
			}
		}

		return count > 0 ? true : false;

	}

	/**
	 * 保存好友
	 * 
	 * @param user
	 */
	public void saveContact(ProductUser user) {
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			Field[] fields = user.getClass().getDeclaredFields(); // 根据类获取属性集
			for (int j = 0; j < fields.length; j++) { // 遍历所有属性
				String fieldname = fields[j].getName(); // 获取属性的名字

				// 获取属性值
				fields[j].setAccessible(true);

				if (fields[j].get(user) != null) {
					String phone;
					phone = fields[j].get(user).toString();
					// Unlike saveContactList, every field value is lowercased here, not only
					// memberId, and the mobile check runs on the lowercased name.
					phone = phone.toLowerCase();
					if ("memberName".equals(fieldname)) {
						if (RegexUtils.checkMobile(phone)) {
							phone = new StringBuilder(phone.substring(0, 3))
									.append("****"). // 中间四位以*遮掩
									append(phone.substring(7, 11)).toString();
						}
					}

					if (!"userdate".equals(fieldname)) {
						values.put(fieldname, phone);
					}
				}
			}

			if (db.isOpen()) {
				db.replace(TABLE_NAME, null, values);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

}
