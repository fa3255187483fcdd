/*
 * Sends the game client's calls to its backend: version checks, payment notifications, device,
 * error and button logs, photo uploads and missing-order reports. Each method fills a
 * RequestBuilder with a path or full URL, parameters and callback flags. Most paths are relative,
 * so the builder prepends BASE_URL when it executes; checkVersion is the exception. Device logs
 * and error logs also read values cached in SharedPrefs. Successful device logs and order reports
 * record that fact, the device log in SharedPrefs and the order report through the channel SDK
 * manager.
 */
package app.net;

import android.net.Uri;
import android.text.TextUtils;

import app.core.base.util.DeviceInfo;
import app.util.SharedPrefs;

import com.ralvenor.huanling.application.AppConfig;
import com.tzsdk.tzchannellibrary.main.ChannelSdkManager;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiService {

    /**
     * Prepended to every relative path by RequestBuilder.execute and executeMultipart, so changing
     * it redirects all relative calls made afterwards.
     */
    public static String BASE_URL = "https://sdk.gameservice.example";

    public static void checkVersion(String deviceId, DefaultCallback callback) {
        String url = ApiService.BASE_URL + "/v1/api/android/version?channel_id=" + AppConfig.channelId + "&uuid=" + deviceId;
        // The URL already contains BASE_URL, so setUseBaseUrl(false) stops the builder from
        // prepending it a second time. With the status check off, the callback receives
        // onResponse(true, "", body) for any JSON body on HTTP 200.
        new RequestBuilder(callback).get(url).setUseBaseUrl(false).setCheckStatus(false).setShowDialog(false).execute();
    }

    public static void notifyHuawei(String cdata, String sign) {
        try {
            // cdata is parsed first so it is sent as a nested JSON object rather than a quoted
            // string; malformed cdata ends here with a printed stack trace and no request.
            JSONObject data = new JSONObject(cdata);
            // The raw anonymous callback resolves its result type to String, and its default
            // showToast still toasts any error message.
            new RequestBuilder(new HttpClient.ResponseCallback() {
                @Override
                public void onError(String info) {
                    super.onError(info);
                }

                @Override
                public void onResponse(boolean isSuccess, String description, JSONObject result) {
                    super.onResponse(isSuccess, description, result);
                }
            }).post("/v1/sdk/notify/huawei").addParam("data", data).addParam("sign", sign).setCheckStatus(true).setShowDialog(false).execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public synchronized static void logDeviceInfo(String imei, String android_id, String oaid, String mac, String ext, String ua) {
        String data = "imei:" + imei + "   android_id:" + android_id + "    oaid:" + oaid + "   mac:" + mac + "   ext:" + ext + "   ua:" + ua;
        // Deduplicates uploads: the exact concatenated string from the last upload the server
        // accepted is cached under "DATA".
        String cache = SharedPrefs.getInstance().getString("DATA", "");
        if (!TextUtils.isEmpty(cache) && cache.equals(data)) {
            // Returns when the values match the last accepted upload, so an unchanged device sends
            // nothing.
            return;
        }
        new RequestBuilder(new DefaultCallback() {
            @Override
            public void onError(String info) {
                super.onError(info);
            }

            @Override
            public void onResponse(boolean isSuccess, String description, JSONObject result) {
                super.onResponse(isSuccess, description, result);
                // The cache is written only when the body's data field is "success", so a failed
                // or rejected upload is retried on the next call. With parseBody on and the status
                // check off, result is the whole response body.
                if (result.optString("data").equals("success")) {
                    SharedPrefs.getInstance().putString("DATA", data);
                }
            }
        }).post("/v1/log/tt").addParam("imei", imei).addParam("idfa", "").addParam("android_id", android_id).addParam("oaid", oaid).addParam("mac", mac).addParam("ua", ua).addParam("uuid", ext).addParam("os", 0).addParam("game_id", AppConfig.appId).addParam("channel_id", AppConfig.channelId).addParam("ip", "").setShowDialog(false).setParseBody(true).setCheckStatus(false).execute();
    }


    public static void uploadPhoto(String content, File file, DefaultCallback callback) {
        // Runs through HttpClient.upload, which reads the status/code/content envelope instead of
        // IsSuccess/Result. The default showDialog stays true, so a progress dialog with this
        // message is shown.
        new RequestBuilder(callback).postMultipart("/uploadPhoto").addPart("phone", content).addPart("photoFile", file).setLoadingMessage("正在上传文件").executeMultipart();
    }

    public static void logErrors(String version, String error, DefaultCallback callback) {
        JSONArray array = new JSONArray();
        JSONObject obj = new JSONObject();
        try {
            // An empty or null error adds no entry of its own, but cached errors are still sent.
            if (!TextUtils.isEmpty(error)) {
                obj.put("errMsg", error);
                obj.put("timestamp", System.currentTimeMillis());
                obj.put("is_fp", 1);
                obj.put("ver", "");
                array.put(obj);
            }
            String errorCache = SharedPrefs.getInstance().getString("LOAD_ERROR", "");
            if (!TextUtils.isEmpty(errorCache)) {
                // Cached load errors are stored as one space-separated string; for example, "e1
                // e2" plus error "x" yields three entries, all stamped with the current time.
                String[] errors = errorCache.split(" ");
                for (int i = 0; i < errors.length; i++) {
                    JSONObject cache = new JSONObject();
                    cache.put("errMsg", errors[i]);
                    cache.put("timestamp", System.currentTimeMillis());
                    cache.put("is_fp", 1);
                    cache.put("ver", "");
                    array.put(cache);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent even if building an entry threw, carrying whatever entries were added before the
        // failure. parseBody is false, so on HTTP 200 the callback receives onResponse(true, "",
        // {}) without the body being read.
        new RequestBuilder(callback).post("/v1/log/err/client").addParam("game_id", AppConfig.appId).addParam("channel_id", AppConfig.channelId).addParam("user_id", 0).addParam("phone_model", DeviceInfo.getPhoneModel()).addParam("phone_ver", DeviceInfo.getSystemVersion() + "|" + version).addParam("data", array).setShowDialog(false).setParseBody(false).execute();
    }

    public static void logButtonExt(String uuid, String data, String user_id, DefaultCallback callback) {
        if (TextUtils.isEmpty(uuid)) {
            // JSONObject.put with a null value removes the key, so the empty string keeps the imei
            // field present in the body.
            uuid = "";
        }
        new RequestBuilder(callback).post("/v1/log/button/ext_info").addParam("game_id", AppConfig.appId).addParam("channel_id", AppConfig.channelId).addParam("ext", data).addParam("imei", uuid).addParam("client_only", user_id).setShowDialog(false).setParseBody(false).execute();
    }

    public synchronized static void logButtonClick(String ext, String user_id, int button_id, DefaultCallback callback) {
        // The button id and the time in milliseconds identify the click; the user_id field is
        // fixed at 0.
        new RequestBuilder(callback).post("/v1/log/button/click").addParam("app_id", AppConfig.appId).addParam("uuid", ext).addParam("user_id", 0).addParam("channel_id", AppConfig.channelId).addParam("button_id", button_id).addParam("ext", user_id).addParam("time", System.currentTimeMillis()).setShowDialog(false).setParseBody(false).execute();
    }

    public static void reportMissingOrder(String extjson, String sign) {
        try {
            JSONObject order = new JSONObject(extjson);
            // Each value taken from the order JSON is URL-encoded; a missing field becomes an
            // empty string, and user_id is fixed at 1.
            String params = "?ext_json=" + Uri.encode(extjson) + "&game_id=" + AppConfig.appId + "&channel_id=" + AppConfig.channelId + "&user_id=" + 1 + "&order_id=" + Uri.encode(order.optString("cpOrderNumber", "")) + "&third_order_id=" + Uri.encode(order.optString("transNo", "")) + "&price=" + Uri.encode(order.optString("productPrice", ""));
            new RequestBuilder(new HttpClient.ResponseCallback() {
                @Override
                public void onResponse(boolean isSuccess, String description, JSONObject result) {
                    if (isSuccess) {
                        // Marks only the third-party transaction number as reported, and only when
                        // the server envelope's IsSuccess is true.
                        ChannelSdkManager.getInstance().markOrderReported(order.optString("transNo", ""));
                    }
                }

                // Overridden with an empty body so that a failure shows no toast.
                @Override
                public void onError(String info) {
                }
            }).get("/v1/api/order/miss" + params).setCheckStatus(true).setShowDialog(false).execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
