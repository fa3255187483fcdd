/*
 * Controls whether a window may draw into the display cutout and reports the cutout's size.
 * requestNotchInfo waits for the decor view's next pass on the UI thread. It then builds a report
 * with the device model, whether a cutout was found, the cutout's top inset and its width.
 */
package notch.fit.core;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowManager;

import com.wcl.notchfit.args.a_2;

import java.util.List;

/**
 * Reads the notch from the display's cutout (API 29+) and switches the window's cutout mode (API 28+).
 */
public class NotchFitter {

    public void setNotchEnabled(Activity activity, boolean isEnable) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // SHORT_EDGES lets content extend into the cutout on the short screen edges; NEVER keeps
        // the window out of the cutout area.
        params.layoutInDisplayCutoutMode = isEnable ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
        activity.getWindow().setAttributes(params);
    }

    /**
     * Answers once the decor view has been laid out.
     */
    public void requestNotchInfo(final Activity activity, final NotchCallback callback) {
        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // On API 28 the cutout stays null, so the report says there is no cutout and gives
                // 0 for both sizes.
                DisplayCutout cutout = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    cutout = activity.getWindowManager().getDefaultDisplay().getCutout();
                }
                int height = 0;
                int width = 0;
                if (cutout != null) {
                    height = cutout.getSafeInsetTop();
                    List<Rect> rects = cutout.getBoundingRects();
                    // Only the first bounding rect counts; a cutout with no rects reports width 0.
                    if (!rects.isEmpty()) width = rects.get(0).width();
                }
                callback.onNotchReady(new a_2(Build.MODEL, cutout != null, height, width));
            }
        });
    }
}
