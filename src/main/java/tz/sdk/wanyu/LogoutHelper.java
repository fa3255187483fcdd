/*
 * Registers a WySDK logout listener for the activity and relays each onLogout it receives to the
 * given LogoutCallback. logoutCallback must be non-null by the time that happens.
 */
package tz.sdk.wanyu;

import android.app.Activity;

import com.wanyugame.sdk.api.WySDK;
import com.wanyugame.sdk.api.listener.OnLogoutListener;

import tz.sdk.wanyu.callback.LogoutCallback;

public class LogoutHelper {

    /**
     * @param activity Activity
     * @param logoutCallback LogoutCallback
     */
    public static void logout(Activity activity, LogoutCallback logoutCallback) {
        WySDK.logout(activity, new OnLogoutListener() {

            @Override
            public void onLogout() {
                logoutCallback.onLogout();
            }
        });
    }
}
