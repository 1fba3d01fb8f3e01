/*
 * Stand-in for the ActiveAndroid ORM's Model, written from this app's calls, on Android's SQLite:
 * the @Column fields of a @Table class are one row of that table, created when first used. The
 * row key is the autoincrement column Id.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class Model {

	private static final String ID = "Id";

	private Long rowId;

	public final void save() {
		ContentValues values = new ContentValues();
		try {
			for (Field field : columns(getClass())) {
				String name = field.getAnnotation(Column.class).name();
				Object value = field.get(this);
				values.put(name, value == null ? null : value.toString());
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		String table = table(getClass());
		if (rowId == null)
			rowId = ActiveAndroid.getDatabase().insertOrThrow(table, null, values);
		else
			ActiveAndroid.getDatabase().update(table, values, ID + " = ?", new String[] { rowId.toString() });
	}

	/** Rows of the type's table as filled models; orderBy and limit as in SQLiteDatabase.query. */
	@SuppressWarnings("unchecked")
	public static <T extends Model> List<T> query(Class<? extends Model> type, String orderBy, String limit) {
		List<T> rows = new ArrayList<T>();
		Cursor cursor = ActiveAndroid.getDatabase().query(table(type), null, null, null, null, null, orderBy, limit);
		try {
			while (cursor.moveToNext()) {
				Model model = type.getDeclaredConstructor().newInstance();
				model.rowId = cursor.getLong(cursor.getColumnIndexOrThrow(ID));
				for (Field field : columns(type)) {
					int index = cursor.getColumnIndexOrThrow(field.getAnnotation(Column.class).name());
					if (field.getType() == String.class)
						field.set(model, cursor.getString(index));
					else if (field.getType() == long.class)
						field.setLong(model, cursor.getLong(index));
					else
						field.setInt(model, cursor.getInt(index));
				}
				rows.add((T) model);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		} finally {
			cursor.close();
		}
		return rows;
	}

	private static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : type.getDeclaredFields())
			if (field.isAnnotationPresent(Column.class))
				fields.add(field);
		return fields;
	}

	/** Creates the type's table from its @Column fields when it is missing, and names it. */
	private static String table(Class<?> type) {
		String name = type.getAnnotation(Table.class).name();
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (" + ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : columns(type)) {
			String column = field.getAnnotation(Column.class).name();
			sql.append(", ").append(column).append(field.getType() == String.class ? " TEXT" : " INTEGER");
		}
		ActiveAndroid.getDatabase().execSQL(sql.append(")").toString());
		return name;
	}
}
