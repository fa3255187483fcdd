/* Stand-in for the Wanyu SDK's exit listener (see WySDK). */
package com.wanyugame.sdk.api.listener;

public interface OnExitListener {
    void onExit();
}
