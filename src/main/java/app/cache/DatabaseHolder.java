/*
 * Creates one OrmManager over DatabaseFactory's database on the first request and returns that
 * same instance afterwards. The lock stops two first callers from both creating one, and later
 * callers' contexts are ignored.
 */
package app.cache;

import android.content.Context;

import orm.OrmFactory;
import orm.db.OrmManager;

/**
 * 数据库实例持有者
 */
public class DatabaseHolder {

	private static OrmManager instance;
	private static final Object lock = new Object();

	public static OrmManager getInstance( Context context) {
		OrmManager current = instance;
		if (current != null) {
			return current;
		}
		synchronized (lock) {
			if (instance == null) {
				instance = OrmFactory.create(DatabaseFactory.createDatabase(context));
			}
		}
		return instance;
	}
}
