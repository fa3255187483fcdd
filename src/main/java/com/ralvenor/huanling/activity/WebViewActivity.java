/*
 * Hosts the main page in the bridge web view and payment pages in a second web view, and acts as
 * the listener for both. Startup runs the base onCreate, which binds the views and listeners in
 * initViews, and then shows the privacy dialog. A login callback from the page measures the notch
 * and then builds the page URL from AppConfig, device data and the user fields, with the splash
 * shown until onHideSplash. onH5Message dispatches page requests by type to the channel SDK, the
 * clipboard or a view intent. SDK pay results flow back into the page through
 * ChannelSDK.payResponse.
 */
package com.ralvenor.huanling.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.excelliance.lbsdk.LebianSdk;
import com.hlxxz.nmdld.R;
import com.ralvenor.huanling.application.AppConfig;
import com.ralvenor.huanling.application.MyApplication;
import com.ralvenor.dorlalin.View.BridgeListener;
import com.ralvenor.dorlalin.View.MyWebView;
import com.ralvenor.dorlalin.View.WebListener;
import com.tzsdk.tzchannellibrary.main.ChannelSdkManager;

import app.core.base.util.ChannelInfo;
import app.core.base.util.DeviceInfo;
import app.core.base.util.NotchChecker;
import app.core.base.util.ToastUtil;
import dorlalin.cache.ResourceRegistry;

import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebViewActivity 加载远程地址
 */
public class WebViewActivity extends BaseActivity implements BridgeListener, WebListener {

    /**
     * Static, so it outlives this instance, and it is overwritten with the user name on every
     * login callback.
     */
    public static String accountName;

    private FrameLayout splashLayout;
    private LinearLayout errorLayout;
    private MyWebView payWebView;

    @RequiresApi(api = Build.VERSION_CODES.ECLAIR)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerCallbacks runs after the base setup has inflated the layout, and
        // ResourceRegistry starts after the dialog has been shown.
        super.onCreate(savedInstanceState);
        registerCallbacks();
        ResourceRegistry.start(this);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        destroyWebView();
    }

    @Override public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initViews() {
        // Publishes this activity through MyApplication.getCurContext.
        MyApplication.curContext = this;
        splashLayout = findViewById(R.id.web_splash);
        payWebView = findViewById(R.id.pay_webview);
        webView = findViewById(R.id.webview);
        errorLayout = findViewById(R.id.web_error_ll);
        errorLayout.setVisibility(View.INVISIBLE);

        webView.setiMyBridgeWebViewListener(this);
        payWebView.setListener(this);

        payWebView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);

        // Retry clears the error flag, shows the splash again and reloads, so onHideSplash or
        // onShowError then decide what stays visible.
        findViewById(R.id.web_error_text).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                webView.setErrorStatus(false);
                // 设置web 欢迎页显示
                splashLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.INVISIBLE);
                webView.reload();
            }
        });
    }

    public void destroyWebView() {
        if (webView != null) {
            // Clears history and cache and loads a blank page before destroying the view. Nulling
            // the field makes the base onStart and onStop, and loadWebUrl, skip it.
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("about:blank");
            webView.freeMemory();
            webView.pauseTimers();
            webView.destroy();
            webView = null;
        }
    }

    private void loadWebUrl(final String userId, final String userName, final String tel) {
        // Runs on every URL build, before any page load.
        LebianSdk.setPrivacyChecked(getApplication());

        String channelCode = ChannelInfo.getChannelCode(this, getPackageName());

        // 加载url API
        String baseUrl = AppConfig.baseUrl;

        Uri.Builder builder = Uri.parse(baseUrl).buildUpon();

        builder.appendQueryParameter("platform", "android");
        builder.appendQueryParameter("app_id", AppConfig.appId);
        builder.appendQueryParameter("channel_id", AppConfig.channelId);

        // notchHeight holds the value that NotchChecker has just delivered in onLogin.
        builder.appendQueryParameter("notch_height", String.valueOf(notchHeight));
        // Always sent as 0.
        builder.appendQueryParameter("bottom_height", "0");

        builder.appendQueryParameter("accountName", userName);
        builder.appendQueryParameter("uuid", userId);
        builder.appendQueryParameter("ext", tel);
        builder.appendQueryParameter("phone_model", DeviceInfo.getPhoneModel());    // 设备型号
        builder.appendQueryParameter("sys_ver", DeviceInfo.getSystemVersion());     // Android系统版本
        builder.appendQueryParameter("tz_ywzc", "1");
        builder.appendQueryParameter("tz_com", channelCode);
        builder.appendQueryParameter("packageName", this.getPackageName());         // 包名
        builder.appendQueryParameter("appVersionName", DeviceInfo.getAppVersionName());     // 版本号
        builder.appendQueryParameter("appVersionCode", String.valueOf(DeviceInfo.getAppVersionCode()));     // 版本号code
        // Milliseconds at build time, so each load produces a distinct URL.
        builder.appendQueryParameter("times", String.valueOf(System.currentTimeMillis()));     // 时间戳

        String cpuName = DeviceInfo.getCpuName();
        // A null or empty name sends an empty value. Otherwise only the spaces are removed, so
        // "ARMv8 Processor rev 1" becomes "ARMv8Processorrev1".
        if (TextUtils.isEmpty(cpuName)) {
            builder.appendQueryParameter("cpu_name", "");
        } else {
            builder.appendQueryParameter("cpu_name", cpuName.replaceAll(" ", ""));
        }

        String url = builder.toString();
        Logger.d("loadWebUrl--" + url);
        // web欢迎页展示
        splashLayout.setVisibility(View.VISIBLE);
        // If the view has already been destroyed, the splash is shown but nothing loads.
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    @Override public void onHideSplash(String msg) {
        splashLayout.setVisibility(View.GONE);
    }

    @Override public void onShowError(String msg) {
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override public void onLogin(String userId, String userName, String tel) {
        Logger.d("登录回调：" + userName + "      " + tel);
        accountName = userName;

        // The page URL is built only inside this callback, so it carries the measured notch height
        // together with the login fields captured here.
        NotchChecker.check(this, new NotchChecker.Callback() {
            @Override public void onResult(int result) {
                WebViewActivity.this.notchHeight = result;
                loadWebUrl(userId, userName, tel);
            }
        });
    }

    @Override public void onShowToast(String data) {
        ToastUtil.show(data);
    }

    @Override public void onH5Message(String data) {
        Logger.d("H5---->" + data);

        try {
            JSONObject jsonObject = new JSONObject(data);
            // Missing or unknown types match no branch and are ignored.
            String type = jsonObject.optString("type", "");
            // param is read twice: as an object for the pay, role and SDK actions, and as text for
            // the copy and view actions. A plain string param gives a null object here.
            JSONObject param = jsonObject.optJSONObject("param");
            String paramText = jsonObject.optString("param", "");

            if ("actionPayFun".equals(type)) {
                int payJumpType = param.optInt("type");
                // Type 2 opens param.url in the separate pay web view. Any other value treats url
                // as an object whose pay_param is passed to the channel SDK.
                if (payJumpType == 2) {
                    String url =  param.optString("url", "");
                    payWebView.loadUrl(url);
                } else {
                    String pay_param = param.optJSONObject("url").optString("pay_param");
                    ChannelSdkManager.getInstance().pay(this, pay_param);
                }
            } else if ("actionCopy".equals(type)) {
                copyToClipboard(paramText);
            } else if ("reportRoleInfo".equals(type)) {
                // 角色信息上报
                ChannelSdkManager.getInstance().reportRoleInfo(this, param.toString());
            } else if ("switchAccount".equals(type)) {
                // 切换账号
                ChannelSdkManager.getInstance().switchAccount(this);
            } else if ("roleUpgrade".equals(type)) {
                // 角色升级
                ChannelSdkManager.getInstance().roleUpgrade(this, param.toString());
            } else if ("sdkInfo".equals(type)) {
                // SDK 信息
                ChannelSdkManager.getInstance().setSdkInfo(param.toString());
            } else if ("actionView".equals(type)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(paramText));
                startActivity(intent);
            }

        } catch (JSONException e) {
            // Reached when data does not parse as a JSON object, in which case the trace is
            // printed and the message is dropped.
            e.printStackTrace();
        }

    }

    @Override public void onH5Call(String data) {
        Logger.d("H5调用-->" + data);
    }

    @Override public void onSwitchAccount(String data, String param) {
        Log.i("TZ", "切换账号");
        // Hands the account switch to the page's own ChannelSDK.switchAccount script.
        webView.loadUrl("javascript:ChannelSDK.switchAccount()");
    }

    @Override public void onPaySuccess(String data) {
        // Payment results reach the page as ChannelSDK.payResponse with a JSON object of code and
        // mgs, and success uses 200 with an empty mgs.
        JSONObject obj = new JSONObject();
        try {
            obj.put("code", 200);
            obj.put("mgs", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        webView.loadUrl("javascript:ChannelSDK.payResponse('" + obj + "')");
        Logger.d(data);
    }

    @Override public void onPayFailure(String data, int stateCode) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("code", stateCode);
            obj.put("mgs", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Backslashes and single quotes are escaped so the SDK message cannot end the
        // single-quoted JavaScript string early.
        webView.loadUrl("javascript:ChannelSDK.payResponse('" + obj.toString().replace("\\", "\\\\").replace("'", "\\'") + "')");
        Logger.d(data + "    " + stateCode);
    }

    @Override public void onSdkMessage(final String data, int stateCode) {
        super.onSdkMessage(data, stateCode);
        Logger.d(data);
        // runOnUiThread runs the toast on the main thread, directly if already there and otherwise
        // by posting it.
        runOnUiThread(new Runnable() {
            @Override public void run() {
                Toast.makeText(WebViewActivity.this, data, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override public void onPayCancel() {
        JSONObject obj = new JSONObject();
        try {
            // Cancellation is reported with code 1004 and mgs "cancel".
            obj.put("code", 1004);
            obj.put("mgs", "cancel");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        webView.loadUrl("javascript:ChannelSDK.payResponse('" + obj + "')");
        Logger.d("取消");
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
    }

    protected void copyToClipboard(String text) {
        ClipboardManager cm = (ClipboardManager) super.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the primary clip with plain text labelled "Label".
        cm.setPrimaryClip(ClipData.newPlainText("Label", text));
    }
}
