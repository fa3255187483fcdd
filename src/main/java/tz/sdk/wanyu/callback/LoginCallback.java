package tz.sdk.wanyu.callback;

public interface LoginCallback {
    /**
     * extdata is always empty when called from LoginHelper.
     */
    void onSuccess(String uid,String token,String extdata);
    /**
     * code carries the error; LoginHelper passes 1005.
     */
    void onFail(String msg,int code);
}
