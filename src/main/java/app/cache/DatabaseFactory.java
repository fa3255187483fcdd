/*
 * Builds the OrmDatabase named DB_NAME at version DB_VERSION and gives it a new DatabaseFactory as
 * its e_2.a_2 handler. DatabaseHolder calls createDatabase the first time it needs a database.
 */
package app.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.litesuits.orm.db.impl.e_2;

import orm.db.OrmDatabase;

/**
 * 创建数据库的工厂
 */
public class DatabaseFactory implements e_2.a_2 {

	/** 数据库名 */
	public static final String DB_NAME = "tz_db";
	/** 数据库版本号 */
	public static final int DB_VERSION = 57;

	/**
	 * 创建数据库
	 */
	public static OrmDatabase createDatabase(Context context) {
		return new OrmDatabase(context, DB_NAME, DB_VERSION, new DatabaseFactory());
	}

	@Override
	public void a(SQLiteDatabase database, int oldVersion, int newVersion) {

	}
}
