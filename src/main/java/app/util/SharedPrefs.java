/*
 * Eager singleton over the private "tz_prefs" preferences file that reads and writes string
 * values.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvenor.huanling.application.MyApplication;

/**
 * 应用的 SharedPreferences
 */
public class SharedPrefs {

    private static final String NAME = "tz_prefs";
    private static final SharedPrefs instance = new SharedPrefs();

    public static SharedPrefs getInstance() {
        return instance;
    }

    /**
     * Looked up on every call rather than cached; the platform returns the same SharedPreferences
     * object for the same name within a process.
     */
    private SharedPreferences prefs() {
        return MyApplication.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes the file in the background, so a getString right
        // after this already sees the value.
        prefs().edit().putString(key, value).apply();
    }
}
