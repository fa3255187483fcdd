/*
 * Decides whether a URI may be served from the cache. It rejects null or empty paths, /h5/ and
 * /H5/ directories, and script, JSON and text files, and accepts only .png, .jpg and .mp3 endings.
 * It then requires that ResourceRegistry already holds at least one entry, without checking for an
 * entry matching this URI.
 */
package dorlalin.cache;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 探测uri值
 */

public class UriFilter {

    public synchronized static boolean isCacheableImage(Uri uri) {
        if (uri == null) return false;

        String path = uri.getPath();

        if (TextUtils.isEmpty(path)) return false;

        if (path.startsWith("/h5/")) {
            return false;
        }
        if (path.startsWith("/H5/")) {
            return false;
        }
        if (path.endsWith(".js")) {
            return false;
        }
        if (path.endsWith(".json")) {
            return false;
        }
        if (path.endsWith(".txt")) {
            return false;
        }
        if (!path.endsWith(".png") && !path.endsWith(".jpg") && !path.endsWith(".mp3"))
            return false;

        if (ResourceRegistry.cacheEntries == null) return false;

        if (ResourceRegistry.cacheEntries.size() == 0) return false;

        return true;
    }
}
