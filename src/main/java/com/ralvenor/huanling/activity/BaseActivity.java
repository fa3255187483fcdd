/*
 * Abstract base for activities that host a bridge web view. onCreate keeps the screen on, inflates
 * the subclass layout, and on Android P and later enables fullscreen into the display cutout when
 * a secure setting allows it. Only then does it call initViews, where subclasses bind views and
 * may assign webView. onStart and onStop forward to webView when it is set, and onResume reapplies
 * the immersive flags. registerCallbacks shows a privacy dialog whose two answers both complete
 * StartupHelper and differ only in whether the system bars are shown.
 */
package com.ralvenor.huanling.activity;

import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.ralvenor.dorlalin.View.MyBridgeWebView;
import com.tzsdk.tzchannellibrary.main.SDKBaseActivity;

import app.net.ApiService;
import app.core.base.ui.PrivacyDialog;
import app.core.base.util.StartupHelper;

/**
 * 描述：可用于webView的共同基类
 */
public abstract class BaseActivity extends SDKBaseActivity {

    public final static int DEFAULT_REQUEST_CODE = 99;

    public int decorHeight = 0;
    protected int notchHeight = 0;

    protected MyBridgeWebView webView;

    public abstract int getLayoutId();

    public abstract void initViews();

    @Override
    public void onReportOrder(String name, String userId, String price) {
        // Names are compared exactly and case-sensitively, and any other channel name reports
        // nothing.
        if (name.equals("huawei")) {
            ApiService.notifyHuawei(userId, price);
        }
        if (name.equals("vivo")) {
            ApiService.reportMissingOrder(userId, price);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.getWindow().setBackgroundDrawable(null);

        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(getLayoutId());
        // Display cutout mode
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // A missing setting reads as 0, so devices without it also get the fullscreen cutout
            // mode.
            if (Settings.Secure.getInt(getContentResolver(), "display_notch_status", 0) == 0) {

                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                // 使能刘海屏全屏模式
                getWindow().setAttributes(params);
            }
        }
        // Runs last so subclasses see the inflated layout and the final window flags.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Any exception thrown here is swallowed so that onResume still finishes.
            setImmersiveMode();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStart() {
        if (webView != null) {
            webView.onActivityStart();
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (webView != null) {
            webView.onActivityStop();
        }
        super.onStop();
    }

    protected void setImmersiveMode() {
        View view = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        view.setSystemUiVisibility(uiOptions);
        // The decor view height is 0 until the view is laid out, so an early resume can record 0.
        decorHeight = view.getHeight();
    }

    protected void registerCallbacks() {
        PrivacyDialog.show(this).
                setCallback(new PrivacyDialog.Callback() {
                    @Override public void onAgree() {
                        showSystemUi();
                        StartupHelper.from(BaseActivity.this).complete();
                    }

                    @Override public void onRefuse() {
                        setImmersiveMode();
                        StartupHelper.from(BaseActivity.this).complete();
                    }
                });
    }

    protected void showSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }
}
