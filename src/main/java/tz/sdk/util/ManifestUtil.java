package tz.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ManifestUtil {
  public static String getMetaData(Context context, String key) {
    try {
      ApplicationInfo appInfo = context.getPackageManager()
        .getApplicationInfo(context.getPackageName(),
          PackageManager.GET_META_DATA);
      // A missing key gives the text "null", not an empty string; no meta-data at all gives "".
      if (appInfo.metaData == null) return "";
      return String.valueOf(appInfo.metaData.get(key));
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    // Reached when the package lookup fails.
    return "";
  }
}
