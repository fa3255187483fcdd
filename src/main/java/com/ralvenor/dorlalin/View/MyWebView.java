/*
 * Payment WebView whose page reports its outcome through three methods on a script object named
 * "android". Each call is posted to the UI thread and forwarded to the WebListener set at that
 * moment. It is dropped when no listener is set.
 */
package com.ralvenor.dorlalin.View;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * 支付 WebView：支付页面通过桥 "android" 返回结果
 */
public class MyWebView extends WebView {

    private WebListener listener;

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void paySuccess(final String data) {
                // Posting is needed because script-interface calls arrive on a WebView background
                // thread, not the UI thread.
                post(new Runnable() {
                    @Override public void run() {
                        if (listener != null) listener.onPaySuccess(data);
                    }
                });
            }

            @JavascriptInterface
            public void payFailure(final String data, final int stateCode) {
                post(new Runnable() {
                    @Override public void run() {
                        if (listener != null) listener.onPayFailure(data, stateCode);
                    }
                });
            }

            @JavascriptInterface
            public void payCancel() {
                post(new Runnable() {
                    @Override public void run() {
                        if (listener != null) listener.onPayCancel();
                    }
                });
            }
        }, "android");
    }

    public void setListener(WebListener listener) {
        this.listener = listener;
    }
}
