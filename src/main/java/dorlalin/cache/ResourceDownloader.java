/*
 * Downloads a URL's body into the app's files directory on external storage and records it in
 * ResourceRegistry.cacheEntries, where WebResourceInterceptor looks it up. download first drops
 * URLs without exactly one "?", paths under /H5 or /h5, script, JSON and text files, and paths
 * that resolve outside the cache directory. It then streams the response through writeStream and
 * creates or updates the entry keyed by the first ten hex digits of UrlHelper.md5Hex.
 * saveCacheEntries persists every current registry entry through ResInfo.saveList.
 */
package dorlalin.cache;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.cache.model.ResInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class ResourceDownloader {
    private static int instanceCount = 0;
    private Context context;
    /**
     * URL paths are appended directly to this root, so a path "/a/b.png" lands at cacheDir +
     * "/a/b.png".
     */
    private String cacheDir = "";


    public ResourceDownloader(Context context) {
        cacheDir = getCacheDir(context);
        this.context = context;
    }


    /**
     * Copies the registry's values into a list and hands it to ResInfo.saveList. Any exception,
     * including one from saving, is swallowed, so the caller cannot tell whether the save
     * succeeded.
     */
    public static void saveCacheEntries(Context context) {
        try {
            ArrayList<ResInfo> entries = new ArrayList<>();
            for (String key : ResourceRegistry.cacheEntries.keySet()) {
                entries.add(ResourceRegistry.cacheEntries.get(key));
            }

            ResInfo.saveList(context, entries);
        } catch (Exception e) {
        }
    }

    /**
     * Splits the path at its last "/" into directory and file name, creates the directory under
     * cacheDir and replaces any existing file. It copies the stream in 300 KB chunks and returns
     * true only when the whole stream was written and flushed. The input stream is closed here in
     * every case, so callers must not reuse it.
     */
    private boolean writeStream(InputStream is, String path) {

        String fileName = path.substring(path.lastIndexOf("/") + 1);
        String dir = path.substring(0, path.lastIndexOf("/"));

        File file = new File(cacheDir + dir);
        if (!file.exists()) {
            file.mkdirs();
        }

        int BUFFER_SIZE = 300 * 1024;
        byte[] buf = new byte[BUFFER_SIZE];
        int len = 0;
        FileOutputStream fos = null;
        try {
            file = new File(cacheDir + dir + File.separator, fileName);
            if (file.exists()) file.delete();
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            return true;
        } catch (Exception e) {
            Log.i("TZ", "保存异常1---->" + path);
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (is != null) is.close();
                if (fos != null) fos.close();
            } catch (IOException e) {
                Log.i("TZ", "保存异常2---->" + path);
            }
        }
    }

    /**
     * Both the root and root+path are resolved to canonical form, so ".." segments and symbolic
     * links are followed before the check. The target must lie strictly below the root, e.g.
     * "/x/../../etc" fails, and any IO error counts as outside.
     */
    private boolean isInsideCacheDir(String path) {
        try {
            String base = new File(cacheDir).getCanonicalPath();
            String target = new File(cacheDir + path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 获取文件缓存目录
     */
    public String getCacheDir(Context context) {
        // Maps the external cache directory to its sibling by replacing "cache" with "files", e.g.
        // ".../cache" becomes ".../files". replace acts on every occurrence of "cache" in the
        // path.
        return context.getExternalCacheDir().getPath().replace("cache", "files");
    }

    public synchronized void download(String fullUrl) {
        try {
            URL url = new URL(fullUrl);
            // The text after the single "?" becomes the entry's pathHash; URLs with no "?" or with
            // more than one are ignored.
            String[] split = fullUrl.split("\\?");

            if (split.length != 2) return;

            String path = url.getPath();

            if (path.startsWith("/H5")) {
                return;
            }
            if (path.startsWith("/h5")) {
                return;
            }
            if (path.endsWith(".js")) {
                return;
            }
            if (path.endsWith(".json")) {
                return;
            }
            if (path.endsWith(".txt")) {
                return;
            }
            if (!isInsideCacheDir(path)) {
                return;
            }

            InputStream is = url.openConnection().getInputStream();

            // If writing fails, no registry entry is created or changed, so a partly written file
            // is never recorded.
            if (!writeStream(is, path)) return;

            // The entry is recorded once writeStream has saved the whole file. resPath "sdCard" tells
            // WebResourceInterceptor to read from the cache directory.
            String md5 = UrlHelper.md5Hex(path);
            if(TextUtils.isEmpty(md5)) return;

            if(md5.length() < 10) return;

            // Registry keys are the first ten hex digits of the MD5 of the path after its second
            // "/", the same keys UrlHelper.isCachedUri and WebResourceInterceptor compute.
            String md5Short = md5.substring(0, 10);

            ResInfo item = ResourceRegistry.cacheEntries.get(md5Short);

            if (item == null) {
                item = new ResInfo();
                item.resPath = "sdCard";
                item.pathHash = split[1];
                item.pathMd5 = md5Short;
                item.resUrl = path;
                ResourceRegistry.cacheEntries.put(md5Short,item);
            } else {
                item.resPath = "sdCard";
                item.pathHash = split[1];
                item.pathMd5 = md5Short;
                item.resUrl = path;
            }
        } catch (MalformedURLException e) {
            Log.i("TZ", e.getMessage() + "    1    " + fullUrl);
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            Log.i("TZ", e.getMessage() + "     2   " + fullUrl);
            e.printStackTrace();
        } catch (IOException e) {
            Log.i("TZ", e.getMessage() + "    3    " + fullUrl);
            e.printStackTrace();
        }
    }

}
