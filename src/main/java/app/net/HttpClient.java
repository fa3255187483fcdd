/*
 * Wraps one shared OkHttpClient (30-second timeouts) for asynchronous GET, POST and multipart
 * requests and delivers the results to a ResponseCallback. onStart runs on the calling thread
 * before the request is queued. Every later callback is posted to the main looper, and each
 * notification is followed by onFinish. Per-callback flags decide how the reply is read: either
 * the body is ignored, returned as raw JSON, or unwrapped from an IsSuccess/Description/result
 * envelope into the callback's resolved generic type. Upload uses a separate envelope made of
 * status, code and content.
 */
package app.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.ralvenor.huanling.dialog.ProgressDialog;

import app.core.base.util.ToastUtil;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpClient {

    /**
     * Created lazily by getInstance; every static helper reaches the client, Gson and handler
     * through it.
     */
    private static HttpClient instance;

    private OkHttpClient client;
    private Gson gson;
    private Handler mainHandler;

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    private HttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS);
        client = builder.build();
        gson = new Gson();
        // Bound to the main looper so that onResponse, onSuccess, onError and onFinish always run
        // on the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 请求
     * @param request 请求
     * @param callback 回调
     */
    private static void enqueue(Request request, final ResponseCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        getInstance().client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Without a callback the reply is only closed, so the connection is released and
                // nothing is reported.
                if (callback == null) {
                    response.close();
                    return;
                }
                if (response.code() == 200) {
                    try {
                        if (!callback.parseBody) {
                            response.close();
                            // Body-less mode reports success with an empty JSONObject whatever the
                            // server sent.
                            notifyResponse(callback, true, "", new JSONObject());
                            return;
                        }
                        // string() reads and closes the body; a body that is not a JSON object
                        // throws and ends in the catch below as an error.
                        JSONObject result = new JSONObject(response.body().string());
                        if (!callback.checkStatus) {
                            notifyResponse(callback, true, "", result);
                            return;
                        }
                        // Envelope mode: IsSuccess defaults to false, so a body without that field
                        // is reported as a failure carrying its Description.
                        boolean isSuccess = result.optBoolean("IsSuccess", false);
                        String description = result.optString("Description", "");
                        notifyResponse(callback, isSuccess, description, result);
                        if (isSuccess) {
                            // JSONObject callbacks receive the nested "result" object (null if
                            // absent); every other type is decoded by Gson from the text of
                            // "result".
                            if (callback.resultType == JSONObject.class) {
                                notifySuccess(callback, result.optJSONObject("result"));
                            } else {
                                Object data = getInstance().gson.fromJson(result.optString("result", ""), callback.resultType);
                                notifySuccess(callback, data);
                            }
                        } else {
                            notifyError(callback, description);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        notifyError(callback, e.getMessage());
                    }
                } else {
                    response.close();
                    // Any status other than 200 becomes an error carrying the code, for example a
                    // message ending in 404.
                    notifyError(callback, "访问服务器出错: " + response.code());
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                String message = e.getMessage();
                if (!TextUtils.isEmpty(message)) {
                    // Known IOException texts are mapped to friendlier network messages; other
                    // messages, including null or empty ones, are passed on unchanged.
                    if (message.contains("No address associated with hostname")) {
                        message = "网络异常,请检查网络!";
                    } else if (message.contains("after 10000ms")) {
                        message = "网络异常,连接超时！";
                    } else if (message.contains("Failed to connect")) {
                        message = "网络连接失败！";
                    }
                }
                notifyError(callback, message);
            }
        });
    }

    /**
     * 获取单例
     * @return 获取单例
     */
    public static HttpClient getInstance() {
        // Double-checked lock: the common path skips synchronization, and the inner check stops
        // two threads that both saw null from creating two clients.
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    //region request

    /**
     * get
     * @param url 接口地址
     * @param callback 回调
     */
    public static void get(String url, ResponseCallback callback) {
        enqueue(new Request.Builder().url(url).build(), callback);
    }

    /**
     * post
     * @param url 接口地址
     * @param params 请求参数
     * @param callback 回调
     */
    public static void post(String url, Object params, ResponseCallback callback) {
        RequestBody requestBody;
        // A String is sent as a UTF-8 JSON body; any other params must already be a RequestBody,
        // otherwise the cast throws.
        if (params instanceof String) {
            requestBody = RequestBody.create(JSON_TYPE, (String) params);
        } else {
            requestBody = (RequestBody) params;
        }
        enqueue(new Request.Builder().url(url).post(requestBody).build(), callback);
    }
    public static void upload(String url, RequestBody requestBody, ResponseCallback callback) {
        // Unlike enqueue, this calls the callback without a null check, so upload needs a non-null
        // callback.
        callback.onStart();
        Request request = new Request.Builder().url(url).post(requestBody).build();
        getInstance().client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    try {
                        JSONObject result = new JSONObject(response.body().string());
                        boolean isSuccess = result.optBoolean("status", false);
                        String description = result.optString("code", "");
                        notifyResponse(callback, isSuccess, description, result);
                        // When status is false, only onResponse fires and no error is raised. When
                        // it is true, content must be non-empty, otherwise the upload is reported
                        // as failed.
                        if (isSuccess) {
                            String data = result.optString("content", "");
                            if(TextUtils.isEmpty(data)){
                                notifyError(callback, "上传失败！");
                            }else{
                                // The success toast is shown regardless of the callback's
                                // showToast flag.
                                ToastUtil.show("上传成功！");
                                notifySuccess(callback, data);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        notifyError(callback, "上传失败！");
                    }
                } else {
                    response.close();
                    notifyError(callback, "上传失败！");
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                notifyError(callback, "上传失败！");
            }
        });
    }

    /**
     * Flattens a form body's fields and the URL into one JSON string; bodies that are not forms
     * contribute only the url key.
     */
    private static String requestToJson(Request request, String url) {
        JSONObject params = new JSONObject();
        try {
            if (request.body() instanceof FormBody) {
                FormBody body = (FormBody) request.body();
                for (int i = 0; i < body.size(); i++) {
                    params.put(body.name(i), body.value(i));
                }
            }
            params.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }
    //endregion

    //region response

    private static void notifyError(final ResponseCallback callback, final String error) {
        // Each notifier posts to the main handler and checks for a null callback there, so
        // onFailure can report safely even when no callback was given.
        getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(error);
                    callback.onFinish();
                }
            }
        });
    }

    private static void notifySuccess(final ResponseCallback callback, final Object data){
        getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if(callback != null){
                    callback.onSuccess(data);
                    callback.onFinish();
                }
            }
        });
    }

    private static void notifyResponse(final ResponseCallback callback, final boolean isSuccess, final String description, final JSONObject result) {
        getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResponse(isSuccess, description, result);
                    // onFinish follows every notification, so a status-checked reply that also
                    // calls onSuccess or onError triggers onFinish twice; overrides must tolerate
                    // repeated calls.
                    callback.onFinish();
                }
            }
        });
    }
    //endregion

    //region 请求回调

    /**
     * 请求回调
     * @param <T> data数据类型
     */
    public static abstract class ResponseCallback<T> {
        /**
         * 获取data数据类型
         */
        public Type resultType = resolveResultType(getClass());

        /**
         * 获取data数据类型
         * @param clazz 当前类
         * @return data数据类型
         */
        static Type resolveResultType(Class<?> clazz) {
            // Uses the runtime class, so a subclass such as one extending DefaultCallback<User>
            // resolves User, while a raw anonymous subclass has a plain Class superclass and falls
            // back to String.
            Type superClass = clazz.getGenericSuperclass();
            if (superClass instanceof Class) {
                // no type argument given: the result is treated as a string
                return String.class;
            }
            Type type = ((ParameterizedType) superClass)
                    .getActualTypeArguments()[0];
            // Canonicalizing gives Gson a type it can compare and cache, including nested
            // parameterized types.
            return $Gson$Types.canonicalize(type);
        }

        private ProgressDialog dialog;
        /**
         * Each flag defaults to the most interactive setting: dialog, toast, body parsing and
         * envelope checking all on until RequestBuilder turns them off.
         */
        private boolean showDialog = true;

        private boolean showToast = true;

        private boolean parseBody = true;
        private boolean checkStatus = true;

        private String loadingMessage;

        /**
         * 完成
         */
        public void onFinish() {
            if (dialog != null) dialog.dismiss();
        }

        /**
         * 开始
         */
        public void onStart() {
            // The dialog is created only here, so onFinish's null check makes dismissal a no-op
            // when showDialog was false.
            if (showDialog) {
                dialog = new ProgressDialog();
                dialog.setMessage(loadingMessage);
                dialog.show();
            }
        }

        /**
         * 错误信息
         *
         * @param info 错误信息
         */
        public void onError(String info) {
            if (showToast) ToastUtil.show(info);
        }

        /**
         * 成功返回结果
         *
         * @param data 返回数据
         */
        public void onSuccess(T data) {
        }

        /**
         * 返回结果
         *
         * @param isSuccess   是否成功
         * @param description 返回描述
         * @param result      返回数据
         */
        public void onResponse(boolean isSuccess, String description, JSONObject result) {
        }

        /**
         * 是否需要对body进行解析
         *
         * @param need 是否需要
         */
        public void setParseBody(boolean need) {
            parseBody = need;
        }

        public void setCheckStatus(boolean checkStatus) {
            this.checkStatus = checkStatus;
        }

        public void setShowToast(boolean showToast) {
            this.showToast = showToast;
        }

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }

        public void setLoadingMessage(String message) {
            this.loadingMessage = message;
        }

    }
    //endregion
}
