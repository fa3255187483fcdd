/*
 * Application subclass that keeps static access to the application context, the current activity
 * context and a main-thread Handler. onCreate stores the application context first, because
 * AppConfig.initConfig reads it through getAppContext. It then sets up Logger with an adapter
 * whose isLoggable always returns false.
 */
package com.ralvenor.huanling.application;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tzsdk.tzchannellibrary.main.SDKApplication;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

/**
 * 描述：主要用来获取上下文
 */
public class MyApplication extends SDKApplication {

    /**
     * Null until an activity assigns it, as WebViewActivity.initViews does.
     */
    public static Context curContext;
    private static Context appContext;

    public static Context getCurContext() {
        return curContext;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Created at class load on the main looper, so anything posted to it runs on the UI thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());


    public static Handler getMainHandler() {
        return mHandler;
    }

    private void initLogger() {
        PrettyFormatStrategy loggerConfig = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)
                .methodCount(2)
                .methodOffset(7)
                .tag("TZ")
                .build();
        Logger.addLogAdapter(new AndroidLogAdapter(loggerConfig) {
            @Override public boolean isLoggable(int priority, String tag) {
                // 关闭日志
                return false;
            }
        });
    }

    @Override public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        initLogger();
        AppConfig.initConfig();
    }
}
