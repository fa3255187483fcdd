/*
 * Reads two configuration sources into public static fields. loadImageValues first stores the
 * manifest's JSConfig meta-data as text in jsConfig, then parses the asset ImgValues.txt into the
 * imageValues map. Repeated calls overwrite jsConfig, and they add or replace map entries without
 * clearing old ones.
 */
package dorlalin.cache;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ImageConfigLoader {

    public static String jsConfig = "";
    public static Map<String, String> imageValues = new HashMap<>();

    /**
     * 读取清单中meta-data的JSConfig
     */
    private static void loadJsConfig(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = appInfo.metaData.get("JSConfig");

            // String.valueOf turns a missing JSConfig key into the text "null" rather than leaving
            // jsConfig empty.
            jsConfig = String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void loadImageValues(Context context) {
        loadJsConfig(context);
        try {
            // assets目录下的路径
            InputStream is = context.getAssets().open("ImgValues.txt");
            // 判断文件流是否为空
            if (is == null) return;
            int length = is.available();
            byte[] buffer = new byte[length];
            //将inputstream读入到内存.
            is.read(buffer);
            is.close();
            String text = new String(buffer, "utf-8").replace("\r\n", "");

            String[] keyValues = text.split("https://");
            String[] value;
            for (int i=0;i<keyValues.length;i++) {
                value = keyValues[i].split(":");
                //缓存信息无效
                if(value.length != 3) continue;
                //保存信息
                imageValues.put(value[1],value[2]);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
