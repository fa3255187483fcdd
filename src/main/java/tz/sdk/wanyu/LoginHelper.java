/*
 * Runs WySDK login and maps the result onto LoginCallback. Success passes the user's uid and token
 * with an empty extra-data string. Failure logs the message under tag TZ and passes it on with
 * code 1005.
 */
package tz.sdk.wanyu;

import android.app.Activity;
import android.util.Log;

import com.wanyugame.sdk.api.WySDK;
import com.wanyugame.sdk.api.info.WyUserInfo;
import com.wanyugame.sdk.api.listener.CallBackListener;

import tz.sdk.wanyu.callback.LoginCallback;

public class LoginHelper {

	/**
	 *
	 * @param activity Activity
	 * @param loginCallback LoginCallback
	 */
	public static void login(Activity activity, LoginCallback loginCallback) {
		WySDK.login(activity, new CallBackListener<WyUserInfo>() {
			@Override
			public void onSuccess(WyUserInfo wyUserInfo) {
				//获取当前登录用户uid
				String uid = wyUserInfo.getUid();
				//获取当前登录用户token
				String token = wyUserInfo.getToken();
				loginCallback.onSuccess(uid,token,"");
			}

			@Override
			public void onFail(String msg) {
				Log.i("TZ", msg);
				loginCallback.onFail(msg,1005);
			}
		});
	}
}
