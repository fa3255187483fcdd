/*
 * Turns a JSON string of order fields into a WyPayInfo and starts WySDK payment with it. The
 * outcome goes to PayCallback: onSuccess with the order id, onFail with the message, or onError
 * when the JSON cannot be parsed.
 */
package tz.sdk.wanyu;

import android.app.Activity;

import com.wanyugame.sdk.api.WySDK;
import com.wanyugame.sdk.api.info.WyPayInfo;
import com.wanyugame.sdk.api.listener.CallBackListener;

import org.json.JSONException;
import org.json.JSONObject;

import tz.sdk.wanyu.callback.PayCallback;

public class PayHelper {

	/**
	 *
	 * @param activity Activity
	 * @param payParam 渠道参数里解析json，并传入下面参数
	 * @param payCallback PayCallback
	 */
	public static void pay(Activity activity, String payParam, PayCallback payCallback ) {
		try {
			// payParam must be a JSON object string; malformed input starts no payment and is reported
			// through onError.
			JSONObject mJSONObject = new JSONObject(payParam);
			WyPayInfo info = new WyPayInfo();
			// optString gives an empty string for an absent key, so missing fields are sent empty
			// rather than failing. Keys are case-sensitive; for example, serverId would not match
			// ServerId.
			info.setServerId(mJSONObject.optString("ServerId"));
			info.setServerName(mJSONObject.optString("ServerName"));
			info.setItem(mJSONObject.optString("Subject"));
			info.setItemId(mJSONObject.optString("SubjectId"));
			info.setRoleId(mJSONObject.optString("RoleId"));
			info.setRoleLevel(mJSONObject.optString("RoleLevel"));
			info.setRoleName(mJSONObject.optString("RoleName"));
			info.setCpBillNo(mJSONObject.optString("CpBillNo"));
			// The amount is passed as the string form of whatever the JSON holds; for example, a
			// number 6 arrives as 6.
			info.setOrderAmount(mJSONObject.optString("OrderAmount"));
			info.setUid(mJSONObject.optString("Uid"));
			info.setExtraInfo(mJSONObject.optString("ExtraInfo"));
			WySDK.pay(activity, info, new CallBackListener<String>(){
				@Override
				public void onSuccess(String orderId) {
					payCallback.onSuccess(orderId);
				}
				@Override
				public void onFail(String msg) {
					payCallback.onFail(msg);
				}

			});

		} catch (JSONException e) {
			e.printStackTrace();
			payCallback.onError(e.getMessage());
		}
	}
}
