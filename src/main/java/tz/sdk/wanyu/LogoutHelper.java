package tz.sdk.wanyu;

import android.app.Activity;

import tz.sdk.wanyu.callback.LogoutCallback;

public class LogoutHelper {

    /**
     * @param activity Activity
     * @param logoutCallback LogoutCallback
     */
    public static void logout(Activity activity, LogoutCallback logoutCallback) {

    }
}
