/*
 * Exercises WebViewActivity's game screen by calling the WebViewClient and JavaScript bridges from
 * Robolectric's shadow WebView directly, as the WebView or the page would. Each test starts its
 * own activity, mostly through GameTestSupport, so the privacy dialog is answered and the main
 * looper drained first. Bridge calls post their work to the main looper, so tests call idle()
 * before asserting on toasts, clipboard, intents or loaded URLs.
 */
package com.ralvenor.huanling.activity;

import static com.ralvenor.huanling.activity.GameTestSupport.callBridge;
import static com.ralvenor.huanling.activity.GameTestSupport.idle;
import static com.ralvenor.huanling.activity.GameTestSupport.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hlxxz.nmdld.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The game screen: splash, load error and retry, both bridges, the privacy dialog and the lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    /**
     * Base game page URL; the activity loads it with a query string, and the tests feed it back to
     * the client's callbacks.
     */
    private static final String GAME = "https://h5.game.example/index.html";

    @Test
    public void pageFinishedHidesSplashAndMainFrameErrorShowsRetry() {
        WebViewActivity activity = GameTestSupport.startAndAgree();
        WebView webView = activity.findViewById(R.id.webview);
        View splash = activity.findViewById(R.id.web_splash);
        View error = activity.findViewById(R.id.web_error_ll);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // An error on a sub-resource (isForMainFrame false) must not count as a page failure:
        // after onPageFinished the splash hides and the error panel stays invisible.
        client.onReceivedError(webView, request(GAME + "/a.png", false), null);
        client.onPageFinished(webView, GAME);
        assertEquals(View.GONE, splash.getVisibility());
        assertEquals(View.INVISIBLE, error.getVisibility());

        // Only a main-frame error followed by onPageFinished reveals the retry panel.
        client.onReceivedError(webView, request(GAME, true), null);
        client.onPageFinished(webView, GAME);
        assertEquals(View.VISIBLE, error.getVisibility());

        // Tapping the error text brings the splash back, hides the panel and reloads exactly once;
        // the next onPageFinished, with no new error, hides the splash again.
        activity.findViewById(R.id.web_error_text).performClick();
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertEquals(View.INVISIBLE, error.getVisibility());
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        client.onPageFinished(webView, GAME);
        assertEquals(View.GONE, splash.getVisibility());
    }

    @Test
    public void gameBridgeShowsToastsCopiesOpensLinksAndLoadsPayPages() throws Exception {
        WebViewActivity activity = GameTestSupport.startAndAgree();
        WebView webView = activity.findViewById(R.id.webview);
        String loaded = shadowOf(webView).getLastLoadedUrl();

        // One call per bridge action: a toast, a clipboard copy, an ACTION_VIEW link and a type 2
        // pay request whose url loads into the pay WebView. A non-JSON message and a "call" method
        // follow; callBridge silently skips any name with no matching method.
        callBridge(webView, "showToast", "hello");
        callBridge(webView, "postMessage", "{\"type\":\"actionCopy\",\"param\":\"CODE-42\"}");
        callBridge(webView, "postMessage", "{\"type\":\"actionView\",\"param\":\"https://help.game.example/\"}");
        callBridge(webView, "postMessage", "{\"type\":\"actionPayFun\",\"param\":{\"type\":2,\"url\":\"https://pay.game.example/o/1\"}}");
        callBridge(webView, "postMessage", "not json");
        callBridge(webView, "call", "anything");
        idle();

        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CODE-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://help.game.example/", intent.getDataString());
        assertEquals("https://pay.game.example/o/1", shadowOf((WebView) activity.findViewById(R.id.pay_webview)).getLastLoadedUrl());
        // The game WebView's last URL is still the launch URL, so none of the calls above,
        // malformed ones included, loaded anything into it.
        assertEquals(loaded, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void payPageResultsReachTheGame() throws Exception {
        WebViewActivity activity = GameTestSupport.startAndAgree();
        WebView payWebView = activity.findViewById(R.id.pay_webview);
        WebView webView = activity.findViewById(R.id.webview);

        // Pay page answers reach the game page as a javascript: URL calling ChannelSDK.payResponse
        // with a JSON code and message: 200 with an empty message on success, the given code and
        // text on failure, and 1004 "cancel" on cancel.
        callBridge(payWebView, "paySuccess", "order-1");
        idle();
        assertEquals("javascript:ChannelSDK.payResponse('{\"code\":200,\"mgs\":\"\"}')", shadowOf(webView).getLastLoadedUrl());
        // payFailure takes two arguments, so callBridge picks the method by that count.
        callBridge(payWebView, "payFailure", "no balance", 1005);
        idle();
        assertEquals("javascript:ChannelSDK.payResponse('{\"code\":1005,\"mgs\":\"no balance\"}')", shadowOf(webView).getLastLoadedUrl());
        callBridge(payWebView, "payCancel");
        idle();
        assertEquals("javascript:ChannelSDK.payResponse('{\"code\":1004,\"mgs\":\"cancel\"}')", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void refusingPrivacyKeepsImmersiveModeAndStillLogsIn() {
        // Pressing the negative button is expected to keep the immersive flags and still load the
        // game URL, so refusing does not block login.
        WebViewActivity activity = GameTestSupport.start(AlertDialog.BUTTON_NEGATIVE);
        int immersive = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        assertEquals(immersive, activity.getWindow().getDecorView().getSystemUiVisibility());
        assertTrue(shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl().startsWith(GAME + "?"));
    }

    @Test
    public void lifecycleResumesPausesAndDestroysTheGameView() {
        // Built without GameTestSupport, so no Android id is planted and the privacy dialog is
        // never answered; only the WebView lifecycle calls are checked.
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class).setup();
        WebView webView = controller.get().findViewById(R.id.webview);
        assertTrue(shadowOf(webView).wasOnResumeCalled());
        controller.pause().stop();
        assertTrue(shadowOf(webView).wasOnPauseCalled());
        // Destroying the activity is expected to load about:blank into the game WebView and clear
        // its cache.
        controller.destroy();
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).wasClearCacheCalled());
    }
}
