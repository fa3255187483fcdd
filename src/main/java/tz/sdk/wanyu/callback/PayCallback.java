/*
 * Outcome hooks for a payment: order id on success, or a message on failure, cancellation or
 * error.
 */
package tz.sdk.wanyu.callback;

public interface PayCallback {
    void onSuccess(String orderId);
    void onFail(String msg);
    void onCancel(String msg);
    void onError(String msg);
}
