/*
 * SQLiteOpenHelper whose create step does nothing and whose upgrade step is handed to the listener
 * given at construction.
 */
package orm.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.litesuits.orm.db.impl.e_2;

/**
 * SQLite 数据库；表由 OrmManager 按注解创建，升级交给监听
 */
public class OrmDatabase extends SQLiteOpenHelper {

	private final e_2.a_2 upgradeListener;

	public OrmDatabase(Context context, String name, int version, e_2.a_2 upgradeListener) {
		super(context, name, null, version);
		this.upgradeListener = upgradeListener;
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		// The listener gets the open database and both versions, so it must be non-null whenever
		// the version number rises.
		upgradeListener.a(database, oldVersion, newVersion);
	}
}
