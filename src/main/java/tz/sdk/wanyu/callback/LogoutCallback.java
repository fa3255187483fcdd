/*
 * Hook that LogoutHelper calls each time WySDK's logout listener fires.
 */
package tz.sdk.wanyu.callback;

public interface LogoutCallback {
    void onLogout();
}
