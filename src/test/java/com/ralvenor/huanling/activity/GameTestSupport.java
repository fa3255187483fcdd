/*
 * Shared helpers that play Android and the game page for Robolectric tests in several packages.
 * start plants a fixed Android id, launches WebViewActivity through setup, clicks a button of the
 * latest alert dialog and drains the main looper. callBridge invokes bridge methods reflectively,
 * and request builds a proxy WebResourceRequest. Callers run idle() after callBridge, because
 * bridge answers are posted to the main looper.
 */
package com.ralvenor.huanling.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Drives the app the way Android and the game page do. */
public final class GameTestSupport {
    /**
     * Fixed device id written to Settings.Secure; tests compare it with the uuid query parameter
     * of the game URL.
     */
    public static final String ANDROID_ID = "a1b2c3d4e5f60718";

    private GameTestSupport() {
    }

    public static void idle() {
        // Runs every task queued on the paused main looper, so posted bridge answers and
        // post-click work finish before asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches WebViewActivity and answers the privacy dialog with the given button. */
    public static WebViewActivity start(int privacyButton) {
        // Written before the activity is built, so the id is already in place whenever the app
        // reads it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(privacyButton).performClick();
        idle();
        return activity;
    }

    public static WebViewActivity startAndAgree() {
        return start(AlertDialog.BUTTON_POSITIVE);
    }

    /** Calls a method of a WebView's bridge object, as the page's script would; its answer is posted to the main looper. */
    public static void callBridge(WebView view, String method, Object... args) throws Exception {
        // The game and pay WebViews both register their bridge under the name "android".
        Object bridge = shadowOf(view).getJavascriptInterface("android");
        for (Method m : bridge.getClass().getMethods()) {
            // Matches by name and argument count only: every overload with that count is invoked,
            // and a call with no match does nothing.
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                m.invoke(bridge, args);
            }
        }
    }

    public static WebResourceRequest request(String url, boolean mainFrame) {
        return (WebResourceRequest) Proxy.newProxyInstance(GameTestSupport.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> {
                    // Answers only the two methods the client under test reads; every other method
                    // returns null.
                    if (method.getName().equals("getUrl")) return Uri.parse(url);
                    if (method.getName().equals("isForMainFrame")) return mainFrame;
                    return null;
                });
    }
}
