/* Stand-in for LiteOrm's database holder; only its upgrade listener is used (by orm.db.OrmDatabase). */
package com.litesuits.orm.db.impl;

import android.database.sqlite.SQLiteDatabase;

public class e_2 {

    /** Called when the database is opened with a higher version. */
    public interface a_2 {
        void a(SQLiteDatabase database, int oldVersion, int newVersion);
    }
}
