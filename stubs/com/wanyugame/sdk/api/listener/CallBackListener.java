/* Stand-in for the Wanyu SDK's result listener (see WySDK). */
package com.wanyugame.sdk.api.listener;

public interface CallBackListener<T> {
    void onSuccess(T t);

    void onFail(String msg);
}
