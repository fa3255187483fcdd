/*
 * Creates an OrmManager bound to the given OrmDatabase.
 */
package orm;

import orm.db.OrmDatabase;
import orm.db.OrmManager;

/**
 * 由数据库创建 ORM 管理器
 */
public class OrmFactory {

	public static OrmManager create(OrmDatabase database) {
		return new OrmManager(database);
	}
}
