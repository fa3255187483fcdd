/*
 * Payment outcome callbacks that MyWebView forwards from its page script.
 */
package com.ralvenor.dorlalin.View;

/**
 * 支付页面的回调
 */
public interface WebListener {
    void onPaySuccess(String data);

    void onPayFailure(String data, int stateCode);

    void onPayCancel();
}
