package com.ralvenor.huanling.application;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tzsdk.tzchannellibrary.main.SDKApplication;

import e.c.a.a_2;
import e.c.a.j;
import e.c.a.l;

/**
 * 描述：主要用来获取上下文
 */
public class MyApplication extends SDKApplication {

    public static Context curContext;
    private static Context appContext;

    public static Context getCurContext() {
        return curContext;
    }

    public static Context getAppContext() {
        return appContext;
    }

    private static Handler mHandler = new Handler(Looper.getMainLooper());


    public static Handler getMainHandler() {
        return mHandler;
    }

    private void initLogger() {
        l loggerConfig = l.k()
                .e(false)
                .c(2)
                .d(7)
                .f("TZ")
                .a();
        j.a(new a_2(loggerConfig) {
            @Override public boolean b(int priority, String tag) {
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
