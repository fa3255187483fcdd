/*
 * Turns a notch query into one height passed to Callback.onResult. Systems below API 26 get 0.
 * Otherwise the value comes from the notch size that NotchFit delivers, and is 0 when its d()
 * check fails.
 */
package app.core.base.util;

import android.app.Activity;
import android.os.Build;

import com.wcl.notchfit.args.a_2;

import notch.fit.NotchFit;
import notch.fit.core.NotchCallback;

/**
 * 检查刘海高度，没有刘海时为 0
 */
public class NotchChecker {

    public static void check(Activity activity, final Callback callback) {
        // NotchFit does nothing below API 26, so there is no notch to wait for.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Answers synchronously, before check returns.
            callback.onResult(0);
            return;
        }
        NotchFit.fitNotchCustom(activity, new NotchCallback() {
            @Override
            public void onNotchReady(a_2 notchSize) {
                callback.onResult(notchSize.d() ? notchSize.b() : 0);
            }
        });
    }

    public interface Callback {
        void onResult(int result);
    }
}
