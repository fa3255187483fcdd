/*
 * Holds the in-memory table of cached resources, keyed by a short path hash, and fills it at
 * startup. start stores the context and runs LoadTask, which loads the saved list through
 * ResInfo.loadList. Only if that yields nothing does it parse the asset resConfig.txt via
 * loadConfig, which also saves the parsed list. Every entry is then put into cacheEntries under
 * its pathMd5. The table is a ConcurrentHashMap, so the background load, downloads and request
 * interception can reach it concurrently.
 */
package dorlalin.cache;

import android.content.Context;
import android.os.AsyncTask;

import app.cache.model.ResInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 资源及meta管理
 * 加载本地保存或assets中预存的资源配置
 */

public class ResourceRegistry {

    //存放预存的资源
    public static Map<String, ResInfo> cacheEntries = new ConcurrentHashMap<>();
    public static String requiredQuery = "";
    /**
     * Shared between LoadTask and loadConfig: loadConfig appends to it, so it must be non-null
     * before loadConfig runs, which doInBackground ensures.
     */
    private static ArrayList<ResInfo> entryList;
    private static Context appContext;

    public static String loadConfig(Context context) {
        String strConfig = null;
        try {
            // assets目录下的路径
            InputStream is = context.getAssets().open("resConfig.txt");
            // 判断文件流是否为空
            if (is == null) return strConfig;

            // Reads at most 512000 bytes; only the bytes read are decoded.
            byte[] buf = new byte[512000];
            int len = 0, n;
            try {
                while (len < buf.length && (n = is.read(buf, len, buf.length - len)) != -1) len += n;
            } finally {
                is.close();
            }
            strConfig = new String(buf, 0, len, "utf-8");

            // Each line is one record "pathMd5:pathHash:resPath". Lines that don't split into
            // exactly three parts, such as blank ones, are skipped. For example,
            // "abc123:9f1e:assets" yields an entry that the interceptor serves from assets.
            String[] sArray = strConfig.split("\\n");
            String[] values;
            for (int i = 0; i < sArray.length; i++) {
                values = sArray[i].split(":");
                //格式不正确
                if (values.length != 3) continue;
                //保存到内存
                ResInfo item = new ResInfo();
                item.pathMd5 = values[0];
                item.pathHash = values[1];
                item.resPath = values[2];
                entryList.add(item);
            }

            //保存在本地
            ResInfo.saveList(context, entryList);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return strConfig;
    }

    /**
     * 启动任务加载预存的资源文件
     */
    public static void start(Context context) {
        appContext = context;
        new LoadTask().execute();
    }


    public static class LoadTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            //尝试读取本地保存的资源列表
            entryList = ResInfo.loadList(appContext);

            // The asset configuration is read only when no saved list exists or the saved list is
            // empty, so after a first successful save the asset file is not parsed again.
            if (entryList == null || entryList.size() == 0) {
                if (entryList == null) entryList = new ArrayList<>();
                //分析资源文件配置
                loadConfig(appContext);
            }

            //加入到内存中的资源中
            for (ResInfo item : entryList) {
                // Entries with the same pathMd5 overwrite earlier ones, so the last one in the
                // list wins.
                cacheEntries.put(item.pathMd5, item);
            }

            return "执行完成";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }

    }
}
