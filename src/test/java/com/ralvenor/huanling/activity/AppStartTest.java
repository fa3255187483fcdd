/*
 * Boots the app under Robolectric and prints the values the application gave to the SDK and
 * config. It then starts WebViewActivity, agrees to the privacy dialog and reads the URL the game
 * WebView last loaded. The assertions pin each query parameter the activity adds to that URL: app
 * and channel ids, the device id planted by GameTestSupport, the login token, the notch height (0,
 * since no cutout is set), the company tag, the package name and the version.
 */
package com.ralvenor.huanling.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebView;

import com.hlxxz.nmdld.R;
import com.ralvenor.huanling.application.AppConfig;
import com.ralvenor.huanling.application.MyApplication;
import com.wanyugame.sdk.api.WySDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start: MyApplication, WebViewActivity, privacy "agree", login, the game URL. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startLogsInAndLoadsTheGamePage() {
        System.out.println("Application: " + MyApplication.getAppContext().getClass().getName());
        System.out.println("WySDK.init appId=" + WySDK.appId + " appKey=" + WySDK.appKey);
        System.out.println("AppConfig baseUrl=" + AppConfig.baseUrl + " appId=" + AppConfig.appId + " channelId=" + AppConfig.channelId);
        // startAndAgree plants the Android id before launch and drains the main looper after the
        // click, so login and the page load are done by the time the URL is read.
        WebViewActivity activity = GameTestSupport.startAndAgree();
        WebView webView = activity.findViewById(R.id.webview);
        String url = shadowOf(webView).getLastLoadedUrl();
        System.out.println("Activity: " + activity.getClass().getSimpleName() + " shown, privacy agreed, logged in as " + WySDK.user.getUid());
        System.out.println("Game WebView loads: " + url);

        assertTrue(MyApplication.getAppContext() instanceof MyApplication);
        assertEquals("1001", WySDK.appId);
        assertEquals("tz_wanyu_app_key", WySDK.appKey);
        Uri uri = Uri.parse(url);
        assertTrue(url.startsWith("https://h5.game.example/index.html?platform=android&"));
        assertEquals("1001", uri.getQueryParameter("app_id"));
        assertEquals("2001", uri.getQueryParameter("channel_id"));
        assertEquals(GameTestSupport.ANDROID_ID, uri.getQueryParameter("uuid"));
        // accountName carries the logged-in user's token, not the uid printed above.
        assertEquals(WySDK.user.getToken(), uri.getQueryParameter("accountName"));
        assertEquals("0", uri.getQueryParameter("notch_height"));
        assertEquals("wanyu", uri.getQueryParameter("tz_com"));
        assertEquals("com.hlxxz.nmdld", uri.getQueryParameter("packageName"));
        assertEquals("1.7.3", uri.getQueryParameter("appVersionName"));
        assertEquals("173", uri.getQueryParameter("appVersionCode"));
    }
}
