/*
 * Tests the resource cache that the game WebView's client consults in shouldInterceptRequest:
 * bundled assets, downloads from a MockWebServer, the copy on disk and the SQLite-backed registry
 * of entries. restart clears the static DatabaseHolder instance and the in-memory entries,
 * mimicking a fresh process. setUp then launches the activity, which loads the registry off the
 * main thread, so awaitEntries polls until the expected count appears. Each URL carries a query
 * holding a check value taken from the content's MD5.
 */
package dorlalin.cache;

import static com.ralvenor.huanling.activity.GameTestSupport.request;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.cache.DatabaseHolder;
import app.cache.model.ResInfo;
import com.hlxxz.nmdld.R;
import com.ralvenor.huanling.activity.WebViewActivity;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.MessageDigest;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The WebView resource cache, as MyBridgeWebView's WebViewClient is called by the WebView. */
@RunWith(RobolectricTestRunner.class)
public class ResourceCacheTest {
    private final MockWebServer server = new MockWebServer();
    private ActivityController<WebViewActivity> controller;
    private Context context;
    private WebView webView;

    /** A new process: no database object and no entries in memory, then the registry loads. */
    private void restart() throws Exception {
        // Nulling the static instance makes the next getInstance create a new database object.
        Field instance = DatabaseHolder.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ResourceRegistry.cacheEntries.clear();
    }

    private void awaitEntries(int count) throws Exception {
        // Polls every 10 ms for up to 500 rounds (about 5 s), then drains the main looper and
        // asserts the exact count, so a slow load fails instead of hanging.
        for (int i = 0; i < 500 && ResourceRegistry.cacheEntries.size() < count; i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(count, ResourceRegistry.cacheEntries.size());
    }

    @Before
    public void setUp() throws Exception {
        restart();
        server.start();
        controller = Robolectric.buildActivity(WebViewActivity.class).setup();
        context = controller.get();
        webView = controller.get().findViewById(R.id.webview);
        // A fresh start is expected to register exactly one entry before any request is made.
        awaitEntries(1);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private WebResourceResponse fetch(String pathAndQuery) {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Requests are marked non-main-frame; a null response means the WebView fetches the
        // resource itself.
        return client.shouldInterceptRequest(webView, request(server.url(pathAndQuery).toString(), false));
    }

    private static byte[] read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    private static String md5(byte[] bytes) throws Exception {
        // %032x pads with zeros, so a digest whose first byte is below 0x10 still gives 32 digits.
        return String.format("%032x", new java.math.BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }

    @Test
    public void bundledImageIsServedFromAssetsOnlyWithItsCheckValue() throws Exception {
        byte[] asset = read(context.getAssets().open("res/img/placeholder.png"));
        // With the asset's full MD5 as the query, the bytes come from assets; with a non-matching
        // value the cache returns null and adds no entry, and the server sees no request either
        // way.
        WebResourceResponse served = fetch("/res/img/placeholder.png?" + md5(asset));
        assertArrayEquals(asset, read(served.getData()));

        assertNull(fetch("/res/img/placeholder.png?0123456789"));
        assertFalse(ResourceRegistry.cacheEntries.containsKey("aaa5730a14"));
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void brokenDownloadIsNotCached() throws Exception {
        // The body goes out in 4-byte chunks and the socket drops mid-body, so the download fails
        // after one request and the registry keeps only its startup entry.
        server.enqueue(new MockResponse().setChunkedBody("broken image", 4).setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        assertNull(fetch("/game/img/broken.png?0123"));
        assertEquals(1, server.getRequestCount());
        assertEquals(1, ResourceRegistry.cacheEntries.size());
    }

    @Test
    public void downloadedImageIsCachedServedAndRestoredFromSqlite() throws Exception {
        byte[] body = null;
        // Looks for a body whose MD5 starts with 0, so the check value (its first 8 hex digits)
        // has a leading zero that would be lost if it were handled as a number.
        for (int i = 0; body == null || !md5(body).startsWith("0"); i++) {
            body = ("hero image " + i).getBytes("UTF-8");
        }
        String check = md5(body).substring(0, 8);
        server.enqueue(new MockResponse().setBody(new Buffer().write(body)));

        // A miss returns null, yet the download has already finished within this call, since the
        // file is read right after.
        assertNull(fetch("/game/img/hero.png?" + check));
        assertEquals(1, server.getRequestCount());
        // The file is stored under the cache dir at the URL path, without the query.
        File file = new File(WebResourceInterceptor.getCacheDir(context) + "/game/img/hero.png");
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        // The second fetch is served from disk and sends no new request to the server.
        assertArrayEquals(body, read(fetch("/game/img/hero.png?" + check).getData()));
        assertEquals(1, server.getRequestCount());

        controller.pause().stop();
        // Stopping the activity has written two rows: the startup entry and the downloaded image.
        assertEquals(2, DatabaseHolder.getInstance(context).queryAll(ResInfo.class).size());
        // Saving again before the restart still leaves 2 rows afterwards, so a repeated save adds
        // no duplicates.
        ResourceDownloader.saveCacheEntries(context);
        restart();
        ResourceRegistry.start(context);
        awaitEntries(2);
        assertEquals(2, DatabaseHolder.getInstance(context).queryAll(ResInfo.class).size());
        // Entries are keyed by the first 10 hex digits of the MD5 of the URL path; the restored
        // row records sdCard as its location and the check value as pathHash.
        ResInfo restored = ResourceRegistry.cacheEntries.get(UrlHelper.md5Hex("/game/img/hero.png").substring(0, 10));
        assertEquals("sdCard", restored.resPath);
        assertEquals(check, restored.pathHash);
    }
}
