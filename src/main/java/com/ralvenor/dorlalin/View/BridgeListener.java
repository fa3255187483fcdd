/*
 * Callbacks from MyBridgeWebView: the page load outcome, plus toast, message and call requests
 * from the page's script.
 */
package com.ralvenor.dorlalin.View;

/**
 * 游戏页面与 H5 桥的回调
 */
public interface BridgeListener {
    void onHideSplash(String msg);

    void onShowError(String msg);

    void onShowToast(String data);

    void onH5Message(String data);

    void onH5Call(String data);
}
