/*
 * Reads the channel code from the TZ_COM meta-data entry of the app manifest.
 */
package app.core.base.util;

import android.content.Context;

import tz.sdk.util.ManifestUtil;

/**
 * 渠道号：清单 meta-data 中的 TZ_COM
 */
public class ChannelInfo {

    public static String getChannelCode(Context context, String packageName) {
        return ManifestUtil.getMetaData(context, "TZ_COM");
    }
}
