/*
 * Maps objects to SQLite rows by reflection over public fields that carry @Column. ensureTable
 * turns those fields into a CREATE TABLE statement. saveAll inserts or replaces rows in one
 * transaction. queryAll creates the table if needed, then reads every row back into new instances.
 * Only int fields are stored as INTEGER; every other field is stored as text. All public methods
 * synchronize on the manager.
 */
package orm.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;

/**
 * 按 @Table/@Column/@PrimaryKey 注解读写对象
 */
public class OrmManager {

	private final OrmDatabase database;

	public OrmManager(OrmDatabase database) {
		this.database = database;
	}

	private static String tableName(Class<?> type) {
		// The class must carry @Table; without it getAnnotation returns null and this line throws.
		return type.getAnnotation(Table.class).value();
	}

	private static boolean isAutoKey(Field field) {
		PrimaryKey key = field.getAnnotation(PrimaryKey.class);
		return key != null && key.value() == PrimaryKey.AssignType.AUTO_INCREMENT;
	}

	/**
	 * 表不存在时按注解创建
	 */
	public synchronized void ensureTable(Class<?> type) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(type)).append(" (");
		String separator = "";
		for (Field field : type.getFields()) {
			Column column = field.getAnnotation(Column.class);
			if (column == null) continue;
			// Example: public fields @Column("id") int id with an auto-increment key and
			// @Column("name") String name give CREATE TABLE IF NOT EXISTS t (id INTEGER PRIMARY
			// KEY AUTOINCREMENT, name TEXT).
			sql.append(separator).append(column.value()).append(field.getType() == int.class ? " INTEGER" : " TEXT");
			if (isAutoKey(field)) sql.append(" PRIMARY KEY AUTOINCREMENT");
			separator = ", ";
		}
		database.getWritableDatabase().execSQL(sql.append(")").toString());
	}

	/**
	 * 插入或替换每一行，自增主键写回对象
	 */
	public synchronized void saveAll(Collection<?> objects) {
		// Rows go to each object's @Table table, which must already exist, created by ensureTable
		// or queryAll.
		SQLiteDatabase db = database.getWritableDatabase();
		db.beginTransaction();
		try {
			for (Object object : objects) {
				ContentValues values = new ContentValues();
				Field autoKey = null;
				for (Field field : object.getClass().getFields()) {
					Column column = field.getAnnotation(Column.class);
					if (column == null) continue;
					if (isAutoKey(field)) {
						autoKey = field;
						// 0 means not saved yet: the database assigns the id.
						if (field.getInt(object) == 0) continue;
					}
					Object value = field.get(object);
					if (value instanceof Integer) {
						values.put(column.value(), (Integer) value);
					} else {
						// Any value that is not an Integer, such as a long, is stored as its
						// toString text, and null becomes SQL NULL.
						values.put(column.value(), value == null ? null : value.toString());
					}
				}
				// CONFLICT_REPLACE overwrites an existing row with the same primary key. A return
				// of -1 means the insert failed, and the object's key is left as it was.
				long id = db.insertWithOnConflict(tableName(object.getClass()), null, values, SQLiteDatabase.CONFLICT_REPLACE);
				if (autoKey != null && id != -1) autoKey.setInt(object, (int) id);
			}
			db.setTransactionSuccessful();
		} catch (IllegalAccessException e) {
			// A reflection failure skips setTransactionSuccessful, so endTransaction rolls back
			// every row of this call.
			throw new IllegalStateException(e);
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 读出表中所有行，没有时为空列表
	 */
	public synchronized <T> ArrayList<T> queryAll(Class<T> type) {
		// Creating the table first means a query on a type that was never saved returns an empty
		// list instead of failing.
		ensureTable(type);
		ArrayList<T> list = new ArrayList<>();
		Cursor cursor = database.getReadableDatabase().query(tableName(type), null, null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				// Needs an accessible constructor with no arguments.
				T object = type.newInstance();
				for (Field field : type.getFields()) {
					Column column = field.getAnnotation(Column.class);
					if (column == null) continue;
					int index = cursor.getColumnIndex(column.value());
					if (field.getType() == int.class) {
						field.setInt(object, cursor.getInt(index));
					} else {
						// Columns that are not int are read as strings, so those fields must
						// accept a String value.
						field.set(object, cursor.getString(index));
					}
				}
				list.add(object);
			}
		} catch (InstantiationException | IllegalAccessException e) {
			throw new IllegalStateException(e);
		} finally {
			cursor.close();
		}
		return list;
	}
}
