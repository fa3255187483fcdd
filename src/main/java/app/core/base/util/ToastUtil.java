/*
 * Shows a short toast from any thread by posting it to the application's main handler. It uses the
 * application context, so no activity is needed.
 */
package app.core.base.util;

import android.widget.Toast;

import com.ralvenor.huanling.application.MyApplication;

/**
 * Toast 提示，任意线程都可调用
 */
public class ToastUtil {

    public static void show(final String text) {
        MyApplication.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
