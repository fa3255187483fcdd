/*
 * Writes info-level log lines under the tag "NotchFit".
 */
package notch.fit.util;

import android.util.Log;

public class NotchLogger {

    public static void log(String msg) {
        Log.i("NotchFit", msg);
    }
}
