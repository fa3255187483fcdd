/*
 * Static lookups of device facts from android.os.Build, of the app's version from the generated
 * BuildConfig, and of the server base URL and channel id from manifest meta-data entries.
 */
package app.core.base.util;

import android.content.Context;
import android.os.Build;

import app.BuildConfig;
import tz.sdk.util.ManifestUtil;

/**
 * 设备与应用信息
 */
public class DeviceInfo {

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAppVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    public static int getAppVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    public static String getCpuName() {
        // Build.HARDWARE is the hardware name from the system build, not a marketed CPU model.
        return Build.HARDWARE;
    }

    public static String getBaseUrl(Context context) {
        return ManifestUtil.getMetaData(context, "TZ_BASE_URL");
    }

    public static String getChannelId(Context context) {
        return ManifestUtil.getMetaData(context, "TZ_CHANNEL_ID");
    }
}
