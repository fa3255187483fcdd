/*
 * Stand-in for the Wanyu channel SDK (its sign-in and billing service), which no registry serves.
 * It signs the device in locally and answers every payment unpaid unless a test switches it to paying.
 */
package com.wanyugame.sdk.api;

import android.app.Activity;
import android.app.Application;
import android.provider.Settings;

import com.wanyugame.sdk.api.info.WyPayInfo;
import com.wanyugame.sdk.api.info.WyUserInfo;
import com.wanyugame.sdk.api.listener.CallBackListener;
import com.wanyugame.sdk.api.listener.OnExitListener;
import com.wanyugame.sdk.api.listener.OnLogoutListener;

import java.util.UUID;

public class WySDK {

    public static Application application;
    public static String appId;
    public static String appKey;
    public static WyUserInfo user;
    public static WyPayInfo lastPayInfo;
    /** The last role given: serverId, serverName, roleId, roleName, roleLevel. */
    public static Object[] lastRole;

    private static boolean paying = false;

    /** Only a test's own call switches the stand-in to paying. */
    public static void setPaying(boolean paying) {
        WySDK.paying = paying;
    }

    public static void init(Application app, String appId, String appKey) {
        WySDK.application = app;
        WySDK.appId = appId;
        WySDK.appKey = appKey;
    }

    public static void login(Activity activity, CallBackListener<WyUserInfo> listener) {
        if (application == null) {
            listener.onFail("WySDK is not initialised");
            return;
        }
        String uid = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        user = new WyUserInfo(uid, UUID.randomUUID().toString());
        listener.onSuccess(user);
    }

    public static void logout(Activity activity, OnLogoutListener listener) {
        user = null;
        listener.onLogout();
    }

    public static void exit(Activity activity, OnExitListener listener) {
        listener.onExit();
    }

    public static void pay(Activity activity, WyPayInfo info, CallBackListener<String> listener) {
        lastPayInfo = info;
        if (!paying) {
            listener.onFail("unpaid");
            return;
        }
        listener.onSuccess(info.cpBillNo);
    }

    public static void submitRoleInfo(Activity activity, String serverId, String serverName, String roleId, String roleName, int roleLevel) {
        lastRole = new Object[]{serverId, serverName, roleId, roleName, roleLevel};
    }
}
