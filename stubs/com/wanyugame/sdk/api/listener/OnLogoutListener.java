/* Stand-in for the Wanyu SDK's logout listener (see WySDK). */
package com.wanyugame.sdk.api.listener;

public interface OnLogoutListener {
    void onLogout();
}
