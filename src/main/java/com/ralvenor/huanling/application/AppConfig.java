/*
 * Holds the base URL, channel id and app id as static strings. They stay empty until initConfig
 * fills them from DeviceInfo and the TZ_APP_ID manifest metadata, which MyApplication.onCreate
 * triggers.
 */
package com.ralvenor.huanling.application;

import app.core.base.util.DeviceInfo;
import tz.sdk.util.ManifestUtil;

/**
 * 描述：配置网址、渠道与appId
 */
public class AppConfig {
    public static String baseUrl = "";
    public static String channelId = "";
    public static String appId = "";

    public static void initConfig() {
        baseUrl = DeviceInfo.getBaseUrl(MyApplication.getAppContext());
        channelId = DeviceInfo.getChannelId(MyApplication.getAppContext());
        appId = ManifestUtil.getMetaData(MyApplication.getAppContext(), "TZ_APP_ID");
    }

}
