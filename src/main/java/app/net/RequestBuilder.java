/*
 * Builds one request fluently: get, post or postMultipart sets the URL and method, addParam or
 * addPart fills the body, and execute or executeMultipart hands it to HttpClient. The option
 * setters write directly onto the shared callback rather than onto the builder, so they must
 * target the callback that the request will use. Relative URLs get ApiService.BASE_URL prepended
 * unless setUseBaseUrl(false) is called.
 */
package app.net;

import com.ralvenor.huanling.application.MyApplication;

import java.io.File;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestBuilder {

    /**
     * May be null; every option setter then does nothing, which enqueue tolerates but upload does
     * not.
     */
    private final HttpClient.ResponseCallback callback;
    private boolean useJson = true;
    private boolean useBaseUrl = true;
    private String url;
    private boolean isPost;
    private FormBody.Builder formBody;
    private MultipartBody.Builder multipartBody;
    /**
     * Created only by post, so addParam in JSON mode needs post to be called first.
     */
    JSONObject jsonBody;

    public RequestBuilder(HttpClient.ResponseCallback callback) {
        this.callback = callback;
    }

    /**
     * Copies each form name/value pair into a JSON object; a JSONException keeps the pairs added
     * before it.
     */
    private String formToJson(FormBody formBody) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < formBody.size(); i++) {
                json.put(formBody.name(i), formBody.value(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public void execute() {
        String requestUrl;
        if (useBaseUrl) {
            // For example, "/v1/log/tt" becomes BASE_URL + "/v1/log/tt"; an absolute URL needs
            // setUseBaseUrl(false).
            requestUrl = ApiService.BASE_URL + this.url;
        } else {
            requestUrl = this.url;
        }
        if (isPost) {
            if (useJson)
                HttpClient.post(requestUrl, jsonBody.toString(), callback);
            else
                HttpClient.post(requestUrl, formBody.build(), callback);
        } else {
            HttpClient.get(requestUrl, callback);
        }
    }

    /**
     * Needs postMultipart first, because multipartBody is created only there.
     */
    public void executeMultipart() {
        String requestUrl = this.url;
        if (useBaseUrl) {
            requestUrl = ApiService.BASE_URL + this.url;
        }
        HttpClient.upload(requestUrl, multipartBody.build(), callback);
    }

    /**
     * Creates no body, so a request started with get takes its parameters in the URL itself.
     */
    public RequestBuilder get(String url) {
        this.url = url;
        isPost = false;
        return this;
    }

    public RequestBuilder addParam(String k, Object v) {
        if (useJson) {
            try {
                // Putting a null value removes the key instead of storing null, which is why
                // callers replace null strings with "".
                jsonBody.put(k, v);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            formBody.add(k, String.valueOf(v));
        }
        return this;
    }

    /**
     * Calling post again replaces the body, dropping any parameters already added.
     */
    public RequestBuilder post(String url) {
        this.url = url;
        isPost = true;
        if (useJson) {
            jsonBody = new JSONObject();
        } else {
            formBody = new FormBody.Builder();
        }
        return this;
    }

    public RequestBuilder setUseBaseUrl(boolean useBaseUrl) {
        this.useBaseUrl = useBaseUrl;
        return this;
    }

    /**
     * Changes the callback itself, so the setting persists if the same callback is reused for
     * another request.
     */
    public RequestBuilder setParseBody(boolean need) {
        if (callback != null)
            callback.setParseBody(need);
        return this;
    }

    public RequestBuilder setLoadingRes(int resId) {
        // Resolves the string resource through the application context at call time.
        return setLoadingMessage(MyApplication.getAppContext().getResources().getString(resId));
    }

    public RequestBuilder setLoadingMessage(String message) {
        if (callback != null)
            callback.setLoadingMessage(message);
        return this;
    }

    public RequestBuilder setCheckStatus(boolean checkStatus) {
        if (callback != null)
            callback.setCheckStatus(checkStatus);
        return this;
    }

    public RequestBuilder setShowToast(boolean showToast) {
        if (callback != null)
            callback.setShowToast(showToast);
        return this;
    }

    public RequestBuilder setShowDialog(boolean showDialog) {
        if (callback != null)
            callback.setShowDialog(showDialog);
        return this;
    }

    public RequestBuilder postMultipart(String url) {
        this.url = url;
        multipartBody = new MultipartBody.Builder();
        multipartBody.setType(MultipartBody.FORM);
        return this;
    }

    public RequestBuilder addPart(String key, Object value) {
        if (!(value instanceof File)) {
            // Values that are not files are sent as text through toString, so a null value throws
            // here.
            multipartBody.addFormDataPart(key, value.toString());
        } else {
            File file = (File) value;
            // File parts keep the file's name and are created with a null media type.
            multipartBody.addFormDataPart(key, file.getName(), RequestBody.create(null, file));
        }
        return this;
    }
}
