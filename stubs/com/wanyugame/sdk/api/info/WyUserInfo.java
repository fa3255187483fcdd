/* Stand-in for the Wanyu SDK's signed-in user (see WySDK). */
package com.wanyugame.sdk.api.info;

public class WyUserInfo {
    private final String uid;
    private final String token;

    public WyUserInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
