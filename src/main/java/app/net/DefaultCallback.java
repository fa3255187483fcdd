/*
 * A concrete subclass of ResponseCallback whose overrides only delegate to super, so anonymous
 * subclasses inherit the default dialog, toast and result-type behaviour.
 */
package app.net;

import org.json.JSONObject;

public class DefaultCallback<T> extends HttpClient.ResponseCallback<T> {

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onError(String info) {
        super.onError(info);
    }

    @Override
    public void onSuccess(T data) {
        super.onSuccess(data);
    }

    @Override
    public void onResponse(boolean isSuccess, String description, JSONObject result) {
        super.onResponse(isSuccess, description, result);
    }
}
