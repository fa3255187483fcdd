/*
 * Window helpers for notch fitting: they add the fullscreen or translucent status flag, check
 * whether either one is set, and find the content root view.
 */
package notch.fit.util;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

public class NotchViewUtil {

    public static void setFullScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void setTranslucent(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * The content can be moved below the notch only when it reaches under the status bar.
     */
    public static boolean canFit(Activity activity) {
        int flags = activity.getWindow().getAttributes().flags;
        // Either flag is enough. With only FLAG_FULLSCREEN set, the masked value is nonzero and
        // canFit returns true. With neither flag set, it is 0 and canFit returns false.
        return (flags & (WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)) != 0;
    }

    public static View getContentView(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }
}
