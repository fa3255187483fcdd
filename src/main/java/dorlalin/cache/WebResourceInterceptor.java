/*
 * Answers WebView requests from local copies when the request matches a registry entry.
 * shouldInterceptRequest derives the same ten-character key as UrlHelper and requires the single
 * query string to equal the entry's pathHash. It then serves from the APK assets when resPath
 * contains "assets", or from the external files directory when it contains "sdCard". In the sdCard
 * case it also checks the stored path and that the file's MD5 begins with the query string.
 * Inconsistencies mark the entry's pathHash "-1" and, in most branches, remove it from
 * ResourceRegistry.cacheEntries; null means no local copy is served.
 */
package dorlalin.cache;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import app.cache.model.ResInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;

/**
 * 拦截WebView请求并返回本地缓存的资源
 */
public class WebResourceInterceptor {

    /**
     * Every response carries this MIME type and encoding, whatever the file type.
     */
    private String mimeType = "application/x-javascript";
    private String encoding = "utf-8";

    /**
     * 获取文件缓存目录
     */
    public static String getCacheDir(Context context){
        // Same directory mapping as ResourceDownloader.getCacheDir, so files written there are
        // found here.
        return context.getExternalCacheDir().getPath().replace("cache","files");
    }

    /**
     * Streams the file through MD5 in 1 KB chunks. Returns null for anything that is not a regular
     * file, or when reading or hashing fails.
     */
    public static String md5OfFile(File file){
        if (!file.isFile()){
            return null;
        }
        MessageDigest md5 = null;
        byte buffer[] = new byte[1024];
        int len;
        try (FileInputStream in = new FileInputStream(file)) {
            md5 = MessageDigest.getInstance("MD5");
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                md5.update(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Padded to 32 digits, so a digest starting with a zero byte keeps its leading zeros.
        BigInteger bigInt = new BigInteger(1, md5.digest());
        return String.format("%032x", bigInt);
    }



    public static WebResourceInterceptor create() {
        return new WebResourceInterceptor();
    }

    // 探测资源并且返回资源内体
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public synchronized WebResourceResponse shouldInterceptRequest(Context context, Uri uri) {

        //分割校验值和url
        String[] split = uri.toString().split("\\?");
        // Exactly one "?" is required; its right side is the value compared with the entry's
        // pathHash.
        if (split.length != 2) return null;

        String url = uri.getPath();
        if (TextUtils.isEmpty(url)) return null;

        String md5 = UrlHelper.md5Hex(url);

        if(TextUtils.isEmpty(md5)) return null;

        if(md5.length() < 10) return null;

        String md5Short = md5.substring(0,10);

        if(ResourceRegistry.cacheEntries == null) return null;

        ResInfo item = ResourceRegistry.cacheEntries.get(md5Short);
        if (item == null) return null;

        if(TextUtils.isEmpty(item.resPath)) return null;

        if(TextUtils.isEmpty(item.pathHash)) return null;

        //完整路径以http/https开头
        if(url.startsWith("http") || url.startsWith("https")) return null;

        //去掉路径前面多余的"/"
        String shortPath = url.substring(1);
        // Dropping the leading "/" gives a relative name, e.g. "/img/a.png" becomes "img/a.png".
        // That name is used both as the asset name and appended to the cache directory.
        if(TextUtils.isEmpty(shortPath)) return null;

        String sign = split[1];
        if(!sign.equals(item.pathHash)) return null;

        // These CORS headers allow pages from any origin to read the served body.
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Access-Control-Allow-Origin", "*");
        headers.put("Access-Control-Allow-Headers", "Content-Type");

        // An asset that can't be opened invalidates the entry and removes it, so later requests
        // return null at the lookup.
        if (item.resPath.contains("assets")) {
            try {
                return new WebResourceResponse(mimeType, encoding, 200, "ok", headers, context.getAssets().open(shortPath));
            } catch (IOException e) {
                //标记资源无效
                item.pathHash = "-1";
                ResourceRegistry.cacheEntries.remove(md5Short);
                return null;
            }
        }

        if(item.resPath.contains("sdCard")){
            if(TextUtils.isEmpty(item.resUrl)){
                //内存源信息错误，直接移出
                item.pathHash = "-1";
                ResourceRegistry.cacheEntries.remove(md5Short);
                return null;
            }

            // ResourceDownloader stores the full URL path as resUrl, so the leading "/" is
            // restored for the comparison.
            String checkUrl = "/" + shortPath;

            if(!item.resUrl.equals(checkUrl)){
                // 在内存中，资源已经找不到了
                item.pathHash = "-1";
                ResourceRegistry.cacheEntries.remove(md5Short);
                return null;
            }

            try {
                String absolutePath = getCacheDir(context) + "/" + shortPath;
                File file = new File(absolutePath);

                String fullHash = md5OfFile(file);

                if(TextUtils.isEmpty(fullHash)){
                    item.pathHash = "-1";
                    ResourceRegistry.cacheEntries.remove(md5Short);
                    return null;
                }

                // The query string must be a prefix of the file's 32-digit MD5, e.g. query "9f1e"
                // accepts a file whose hash begins 9f1e. A file whose content changed fails and
                // its entry is dropped.
                if(!fullHash.startsWith(sign)){
                    item.pathHash="-1";
                    ResourceRegistry.cacheEntries.remove(md5Short);
                    return null;
                }

                return new WebResourceResponse(mimeType, encoding, 200, "ok", headers,
                        new FileInputStream(file));
            } catch (IOException e) {
                item.pathHash = "-1";
                return null;
            }
        }

        // A resPath naming neither storage yields no response.
        return null;
    }


}
