/*
 * Derives cache keys from URL paths and checks a request's query string against stored values.
 * md5Hex hashes the path after its second "/". isCachedUri uses the first ten hex digits as the
 * ResourceRegistry key and requires the single query string to equal the entry's pathHash,
 * dropping the entry on mismatch. matchesRequiredQuery compares the query string with
 * ResourceRegistry.requiredQuery instead.
 */
package dorlalin.cache;

import android.net.Uri;
import android.text.TextUtils;

import app.cache.model.ResInfo;

import java.security.MessageDigest;

public class UrlHelper {

    /**
     * 通过尝试分割资源的url返回验证值
     * 确定分割资源的url长度
     * @param uri :正确的链接应该在路径后面跟着一个问号，问号之后是校验值
     * @return true:正常的缓存链接; false:不正常的链接
     */
    private static boolean matchesRequiredQuery(Uri uri) {
        String url = uri.toString();
        String[] split = url.split("\\?");

        if (split.length != 2)
            return false;

        String sign = split[1];

        // While requiredQuery is empty every URI fails, so this check can pass only after that
        // field has been set.
        if(TextUtils.isEmpty(ResourceRegistry.requiredQuery)) return false;

        if (sign.equals(ResourceRegistry.requiredQuery))
            return true;

        return false;
    }

    /**
     * 判断资源是否缓存在内存可手机
     * @param uri：资源的地址
     * @return： true:如果缓存；false:没有缓存
     */
    public synchronized static boolean isCachedUri(Uri uri) {
        String md5 = md5Hex(uri.getPath());
        if(TextUtils.isEmpty(md5)) return false;

        if(md5.length() < 10) return false;

        String md5Short = md5.substring(0, 10);

        //如果是正确的缓存链接
        String[] split = uri.toString().split("\\?");

        if (split.length != 2) return false;

        String sign = split[1];
        ResInfo item = ResourceRegistry.cacheEntries.get(md5Short);

        // A missing entry returns false with no change. A present entry whose pathHash differs
        // from the query is removed, so later requests for that path miss until it is registered
        // again.
        if (item == null) return false;
        //缓存项的校验失败，删除它
        if (!sign.equals(item.pathHash)) {
            //删除在表中的记录
            ResourceRegistry.cacheEntries.remove(md5Short);
            return false;
        }

        return true;

    }

    /**
     * 对路径中第二个"/"之后的部分计算MD5
     * @param path
     * @return MD5的十六进制字符串；路径格式不正确时返回null，计算失败时返回""
     */
    public synchronized static String md5Hex(String path) {
        // 对资源的路径进行MD5加密
        int start = path.indexOf("/");
        // Example: for "/img/a/b.png" the first "/" is at 0 and the next at 4, so the hashed text
        // is "a/b.png". A path with fewer than two slashes yields null.
        if (start < 0) return null;
        start = start + 1;
        int end = path.indexOf("/", start);
        if (end < 0) return null;
        end = end + 1;
        path = path.substring(end);

        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(path.getBytes());
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // Each byte is masked to 0–255 and written as two lowercase hex digits, with a
                // leading zero below 16, so the result is always 32 characters long.
                String bString = Integer.toHexString(b & 0xFF);
                if (bString.length() < 2)
                    hex.append(0);
                hex.append(bString);
            }

            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

}
