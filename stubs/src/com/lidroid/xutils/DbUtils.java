// Stand-in for the xUtils 2 DbUtils: a small object/SQLite mapping over android.database.sqlite.
// Each entity class is one table (@Table name, else the class name), its non-static fields (inherited ones too) are the
// columns (@Column name, else the field name), and an int/long field named id or _id is the autoincrement key.
// Tables are created on the first save; finding in a table that does not exist gives null. Values are bound as parameters.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DbUtils {
	private static final String TAG = "DbUtils";
	private static final HashMap<String, DbUtils> DAOS = new HashMap<String, DbUtils>();
	private static final HashMap<Class<?>, TableInfo> TABLES = new HashMap<Class<?>, TableInfo>();

	public interface DbUpgradeListener {
		void onUpgrade(DbUtils db, int oldVersion, int newVersion);
	}

	private final SQLiteDatabase database;
	private boolean allowTransaction;
	private boolean debug;

	private DbUtils(Context context, String dbName) {
		database = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
	}

	/**
	 * Opens (once per name) the database. When the stored version differs from dbVersion, the listener's onUpgrade
	 * runs before the new version is stored; without a listener every table is dropped.
	 */
	public static synchronized DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
		DbUtils dao = DAOS.get(dbName);
		if (dao == null) {
			Context app = context.getApplicationContext();
			dao = new DbUtils(app != null ? app : context, dbName);
			DAOS.put(dbName, dao);
		}
		int oldVersion = dao.database.getVersion();
		if (oldVersion != dbVersion) {
			if (oldVersion != 0) {
				if (listener != null) {
					listener.onUpgrade(dao, oldVersion, dbVersion);
				} else {
					try {
						dao.dropDb();
					} catch (DbException e) {
						Log.e(TAG, e.getMessage(), e);
					}
				}
			}
			dao.database.setVersion(dbVersion);
		}
		return dao;
	}

	public DbUtils configAllowTransaction(boolean allowTransaction) {
		this.allowTransaction = allowTransaction;
		return this;
	}

	public DbUtils configDebug(boolean debug) {
		this.debug = debug;
		return this;
	}

	public synchronized void save(Object entity) throws DbException {
		try {
			begin();
			insert(entity);
			commit();
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			end();
		}
	}

	public synchronized void saveAll(List<?> entities) throws DbException {
		if (entities == null || entities.isEmpty()) return;
		try {
			begin();
			for (Object entity : entities) insert(entity);
			commit();
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			end();
		}
	}

	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		return findAll(Selector.from(entityType));
	}

	/** The matching rows in insertion order, or null when the entity's table does not exist. */
	@SuppressWarnings("unchecked")
	public synchronized <T> List<T> findAll(Selector selector) throws DbException {
		TableInfo t = table(selector.getEntityType());
		if (!tableExists(t.name)) return null;
		WhereBuilder w = selector.getWhereBuilder();
		Cursor c = null;
		try {
			if (debug) Log.d(TAG, "SELECT * FROM " + t.name + (w == null ? "" : " WHERE " + w.getWhere()));
			c = database.query(t.name, null, where(w), w == null ? null : w.getArgs(), null, null, null);
			List<T> list = new ArrayList<T>();
			Constructor<?> ctor = selector.getEntityType().getDeclaredConstructor();
			ctor.setAccessible(true);
			while (c.moveToNext()) {
				Object o = ctor.newInstance();
				if (t.id != null) read(o, t.id, c, c.getColumnIndex(t.idColumn));
				for (int i = 0; i < t.fields.size(); i++) read(o, t.fields.get(i), c, c.getColumnIndex(t.columns.get(i)));
				list.add((T) o);
			}
			return list;
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			if (c != null) c.close();
		}
	}

	public synchronized void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
		TableInfo t = table(entityType);
		try {
			if (!tableExists(t.name)) return;
			if (debug) Log.d(TAG, "DELETE FROM " + t.name + (whereBuilder == null ? "" : " WHERE " + whereBuilder.getWhere()));
			database.delete(t.name, where(whereBuilder), whereBuilder == null ? null : whereBuilder.getArgs());
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public void deleteAll(Class<?> entityType) throws DbException {
		delete(entityType, null);
	}

	/** Deletes each entity's row by its id. */
	public synchronized void deleteAll(List<?> entities) throws DbException {
		if (entities == null || entities.isEmpty()) return;
		try {
			begin();
			for (Object entity : entities) {
				TableInfo t = table(entity.getClass());
				if (t.id == null) throw new DbException("no id column in table " + t.name);
				Object id = t.id.get(entity);
				if (debug) Log.d(TAG, "DELETE FROM " + t.name + " WHERE " + t.idColumn + "=" + id);
				database.delete(t.name, "\"" + t.idColumn + "\"=?", new String[] { String.valueOf(id) });
			}
			commit();
		} catch (DbException e) {
			throw e;
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			end();
		}
	}

	public synchronized void dropTable(Class<?> entityType) throws DbException {
		try {
			exec("DROP TABLE IF EXISTS \"" + table(entityType).name + "\"");
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/** Drops every table of this database (the schema and version stay). */
	public synchronized void dropDb() throws DbException {
		List<String> names = new ArrayList<String>();
		Cursor c = null;
		try {
			c = database.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name<>'sqlite_sequence' AND name<>'android_metadata'", null);
			while (c.moveToNext()) names.add(c.getString(0));
			c.close();
			c = null;
			for (String name : names) exec("DROP TABLE IF EXISTS \"" + name + "\"");
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			if (c != null) c.close();
		}
	}

	// ---- internals ----

	private static final class TableInfo {
		String name;
		Field id;
		String idColumn;
		final List<Field> fields = new ArrayList<Field>();
		final List<String> columns = new ArrayList<String>();
	}

	private static TableInfo table(Class<?> type) {
		synchronized (TABLES) {
			TableInfo t = TABLES.get(type);
			if (t != null) return t;
			t = new TableInfo();
			Table table = type.getAnnotation(Table.class);
			t.name = table != null && !TextUtils.isEmpty(table.name()) ? table.name() : type.getName().replace('.', '_');
			// Subclass fields first, so a subclass field wins over an inherited one with the same column name.
			for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					int m = f.getModifiers();
					// Only the modifiers and the field type decide whether a field is left out.
					// This stub reads no xUtils 2 annotation except @Table and @Column, so
					// annotations such as @Id or @Transient have no effect here.
					if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || sqlType(f.getType()) == null) continue;
					Column column = f.getAnnotation(Column.class);
					String name = column != null && !TextUtils.isEmpty(column.column()) ? column.column() : f.getName();
					if (t.columns.contains(name) || name.equals(t.idColumn)) continue;
					f.setAccessible(true);
					Class<?> ft = f.getType();
					boolean integral = ft == int.class || ft == Integer.class || ft == long.class || ft == Long.class;
					// Here the key must be an int or long field named id or _id. xUtils 2 also
					// takes an @Id field, and it keeps an id of another type, such as String, as a
					// primary key without autoincrement; in this stub such a field becomes a plain
					// column.
					if (t.id == null && integral && ("id".equals(f.getName()) || "_id".equals(f.getName()))) {
						t.id = f;
						t.idColumn = name;
					} else {
						t.fields.add(f);
						t.columns.add(name);
					}
				}
			}
			TABLES.put(type, t);
			return t;
		}
	}

	private static String sqlType(Class<?> c) {
		if (c == String.class) return "TEXT";
		if (c == int.class || c == Integer.class || c == long.class || c == Long.class || c == short.class || c == Short.class
				|| c == byte.class || c == Byte.class || c == boolean.class || c == Boolean.class || c == Date.class) return "INTEGER";
		if (c == float.class || c == Float.class || c == double.class || c == Double.class) return "REAL";
		if (c == byte[].class) return "BLOB";
		// A field of any other type, char or java.sql.Date among them, gets no column and is
		// silently skipped. xUtils 2 has converters that store those types too.
		return null;
	}

	private void insert(Object entity) throws Exception {
		TableInfo t = table(entity.getClass());
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(t.name).append("\" (");
		if (t.id != null) sql.append('"').append(t.idColumn).append("\" INTEGER PRIMARY KEY AUTOINCREMENT");
		for (int i = 0; i < t.fields.size(); i++) {
			if (i > 0 || t.id != null) sql.append(", ");
			sql.append('"').append(t.columns.get(i)).append("\" ").append(sqlType(t.fields.get(i).getType()));
		}
		exec(sql.append(')').toString());
		ContentValues cv = new ContentValues();
		for (int i = 0; i < t.fields.size(); i++) {
			String col = t.columns.get(i);
			Object v = t.fields.get(i).get(entity);
			if (v == null) cv.putNull(col);
			else if (v instanceof Boolean) cv.put(col, ((Boolean) v) ? 1 : 0);
			else if (v instanceof Date) cv.put(col, ((Date) v).getTime());
			else if (v instanceof Float || v instanceof Double) cv.put(col, ((Number) v).doubleValue());
			else if (v instanceof Number) cv.put(col, ((Number) v).longValue());
			else if (v instanceof byte[]) cv.put(col, (byte[]) v);
			else cv.put(col, v.toString());
		}
		if (debug) Log.d(TAG, "INSERT INTO " + t.name + " " + cv);
		long rowId = database.insertOrThrow(t.name, t.idColumn, cv);
		// The key is always assigned by SQLite and written back into the entity.
		if (t.id != null) {
			if (t.id.getType() == int.class || t.id.getType() == Integer.class) t.id.set(entity, (int) rowId);
			else t.id.set(entity, rowId);
		}
	}

	private static void read(Object o, Field f, Cursor c, int i) throws IllegalAccessException {
		if (i < 0) return;
		Class<?> ft = f.getType();
		if (c.isNull(i)) {
			if (!ft.isPrimitive()) f.set(o, null);
			return;
		}
		Object v;
		if (ft == String.class) v = c.getString(i);
		else if (ft == int.class || ft == Integer.class) v = c.getInt(i);
		else if (ft == long.class || ft == Long.class) v = c.getLong(i);
		else if (ft == short.class || ft == Short.class) v = c.getShort(i);
		else if (ft == byte.class || ft == Byte.class) v = (byte) c.getInt(i);
		else if (ft == boolean.class || ft == Boolean.class) v = c.getInt(i) != 0;
		else if (ft == float.class || ft == Float.class) v = c.getFloat(i);
		else if (ft == double.class || ft == Double.class) v = c.getDouble(i);
		else if (ft == Date.class) v = new Date(c.getLong(i));
		else v = c.getBlob(i);
		f.set(o, v);
	}

	private static String where(WhereBuilder w) {
		return w == null || w.getWhere().length() == 0 ? null : w.getWhere();
	}

	private boolean tableExists(String name) {
		Cursor c = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?", new String[] { name });
		try {
			return c.moveToFirst() && c.getInt(0) > 0;
		} finally {
			c.close();
		}
	}

	private void exec(String sql) {
		if (debug) Log.d(TAG, sql);
		database.execSQL(sql);
	}

	private void begin() {
		if (allowTransaction) database.beginTransaction();
	}

	private void commit() {
		if (allowTransaction) database.setTransactionSuccessful();
	}

	private void end() {
		if (allowTransaction) database.endTransaction();
	}
}
