// Stand-in for xUtils' DbUtils: plain objects kept in SQLite, one table per class, one column per field.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores objects of a class in the table named after the class. A field named "id" is the
 * auto-numbered key; the other fields (String, int, long) are stored as their text.
 */
public class DbUtils {
	private final SQLiteDatabase db;

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	public static DbUtils create(Context context, String dbName) {
		return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
	}

	/** All stored objects, oldest first. */
	public <T> List<T> findAll(Class<T> type) throws DbException {
		// xUtils' DbUtils returns null from findAll when the class's table does not exist yet;
		// here table() creates the table first, so an empty list comes back instead.
		List<T> all = new ArrayList<T>();
		try (Cursor c = db.query(table(type), null, null, null, null, null, null)) {
			Constructor<T> make = type.getDeclaredConstructor();
			make.setAccessible(true);
			while (c.moveToNext()) {
				T item = make.newInstance();
				for (Field f : fields(type))
					f.set(item, value(f.getType(), c.getString(c.getColumnIndexOrThrow(f.getName()))));
				all.add(item);
			}
		} catch (ReflectiveOperationException | RuntimeException e) {
			throw new DbException(e);
		}
		return all;
	}

	public void save(Object entity) throws DbException {
		try {
			ContentValues values = new ContentValues();
			for (Field f : fields(entity.getClass())) {
				Object v = f.get(entity);
				if (!f.getName().equals("id"))
					values.put(f.getName(), v == null ? null : v.toString());
			}
			db.insertOrThrow(table(entity.getClass()), null, values);
		} catch (ReflectiveOperationException | RuntimeException e) {
			throw new DbException(e);
		}
	}

	public void saveAll(List<?> entities) throws DbException {
		db.beginTransaction();
		try {
			for (Object entity : entities)
				save(entity);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void delete(Class<?> type, WhereBuilder where) throws DbException {
		try {
			db.delete(table(type), where.sql, where.args);
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	public void deleteAll(Class<?> type) throws DbException {
		try {
			db.delete(table(type), null, null);
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	/** The class's table name, creating the table on first use. */
	private String table(Class<?> type) {
		String name = type.getName().replace('.', '_');
		StringBuilder columns = new StringBuilder();
		for (Field f : fields(type))
			columns.append(columns.length() == 0 ? "" : ", ").append(f.getName())
					.append(f.getName().equals("id") ? " INTEGER PRIMARY KEY AUTOINCREMENT" : "");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + name + " (" + columns + ")");
		return name;
	}

	private static List<Field> fields(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Field f : type.getDeclaredFields()) {
			int m = f.getModifiers();
			if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
				f.setAccessible(true);
				fields.add(f);
			}
		}
		return fields;
	}

	/**
	 * xUtils maps more field types, such as boolean, double and Date; here any field that is not a
	 * String or an int is parsed as a Long, so a stored "true" or "1.5" fails with a DbException
	 * on reading.
	 */
	private static Object value(Class<?> type, String text) {
		if (text == null || type == String.class)
			return text;
		if (type == int.class || type == Integer.class)
			return Integer.valueOf(text);
		return Long.valueOf(text);
	}
}
