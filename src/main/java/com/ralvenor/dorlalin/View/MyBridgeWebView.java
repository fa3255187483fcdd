/*
 * Game WebView that reports the page load outcome, serves cached resources and relays script calls
 * to a BridgeListener. Its WebViewClient sets errorStatus when the main frame fails. When the page
 * finishes, it reports either an error or a splash hide. Requests for cached URIs are answered by
 * the interceptor, and cacheable images are passed to the downloader. Script calls through the
 * "android" object are posted to the UI thread before they reach the listener, and onActivityStop
 * pauses the view and saves the cache entries.
 */
package com.ralvenor.dorlalin.View;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import dorlalin.cache.ResourceDownloader;
import dorlalin.cache.UriFilter;
import dorlalin.cache.UrlHelper;
import dorlalin.cache.WebResourceInterceptor;

/**
 * 游戏 WebView：加载状态、资源缓存和 H5 桥 "android"
 */
public class MyBridgeWebView extends WebView {

    private BridgeListener listener;
    /**
     * Only a main-frame error sets this and nothing here clears it, so once it is true every later
     * page finish reports an error until setErrorStatus(false) is called.
     */
    private boolean errorStatus = false;
    private final WebResourceInterceptor interceptor = WebResourceInterceptor.create();
    private final ResourceDownloader downloader;

    public MyBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        downloader = new ResourceDownloader(context);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Failed subresources such as images are ignored; only the top document marks the
                // page as failed.
                if (request.isForMainFrame()) {
                    errorStatus = true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (listener == null) return;
                if (errorStatus) {
                    listener.onShowError(url);
                } else {
                    listener.onHideSplash(url);
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                if (UrlHelper.isCachedUri(uri)) {
                    // A non-null response from the interceptor replaces the network load for this
                    // URI.
                    return interceptor.shouldInterceptRequest(getContext(), uri);
                }
                if (UriFilter.isCacheableImage(uri)) {
                    // The download is started and null is returned, so this load itself still goes
                    // through the normal network path.
                    downloader.download(uri.toString());
                }
                return null;
            }
        });
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void showToast(final String text) {
                // Script-interface methods run on a WebView background thread. Posting moves the
                // listener call onto the UI thread, and the listener is read when the runnable
                // runs, not when the page calls.
                post(new Runnable() {
                    @Override public void run() {
                        if (listener != null) listener.onShowToast(text);
                    }
                });
            }

            @JavascriptInterface
            public void postMessage(final String data) {
                post(new Runnable() {
                    @Override public void run() {
                        if (listener != null) listener.onH5Message(data);
                    }
                });
            }

            @JavascriptInterface
            public void call(final String data) {
                post(new Runnable() {
                    @Override public void run() {
                        if (listener != null) listener.onH5Call(data);
                    }
                });
            }
        }, "android");
    }

    public void setiMyBridgeWebViewListener(BridgeListener listener) {
        this.listener = listener;
    }

    public void setErrorStatus(boolean errorStatus) {
        this.errorStatus = errorStatus;
    }

    public void onActivityStart() {
        onResume();
    }

    public void onActivityStop() {
        onPause();
        ResourceDownloader.saveCacheEntries(getContext());
    }
}
