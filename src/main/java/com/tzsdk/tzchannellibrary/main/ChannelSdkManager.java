/*
 * Lazily created singleton that runs channel login, payment, logout and exit and turns each
 * channel callback into a call on the given SDKBaseActivity's hooks. It also keeps an sdkInfo
 * string and an in-memory set of order numbers marked as reported. Both are lost when the process
 * ends.
 */
package com.tzsdk.tzchannellibrary.main;

import android.app.Activity;

import com.wanyugame.sdk.api.WySDK;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

import tz.sdk.role.RoleInfo;
import tz.sdk.wanyu.ExitHelper;
import tz.sdk.wanyu.LoginHelper;
import tz.sdk.wanyu.LogoutHelper;
import tz.sdk.wanyu.PayHelper;
import tz.sdk.wanyu.callback.ExitCallback;
import tz.sdk.wanyu.callback.LoginCallback;
import tz.sdk.wanyu.callback.LogoutCallback;
import tz.sdk.wanyu.callback.PayCallback;

/**
 * 渠道SDK管理：把渠道的结果交给 SDKBaseActivity
 */
public class ChannelSdkManager {

	/** 支付失败的状态码 */
	public static final int PAY_FAILURE_CODE = 1003;

	private static ChannelSdkManager instance;

	private String sdkInfo = "";
	private final Set<String> reportedOrders = new HashSet<>();

	public static synchronized ChannelSdkManager getInstance() {
		if (instance == null) {
			instance = new ChannelSdkManager();
		}
		return instance;
	}

	public void login(final SDKBaseActivity activity) {
		LoginHelper.login(activity, new LoginCallback() {
			@Override
			public void onSuccess(String uid, String token, String extdata) {
				// Arguments pass through in the channel's order: uid, token, extdata.
				activity.onLogin(uid, token, extdata);
			}

			@Override
			public void onFail(String msg, int code) {
				activity.onSdkMessage(msg, code);
			}
		});
	}

	public void pay(final SDKBaseActivity activity, String payParam) {
		PayHelper.pay(activity, payParam, new PayCallback() {
			@Override
			public void onSuccess(String orderId) {
				activity.onPaySuccess(orderId);
			}

			@Override
			public void onFail(String msg) {
				// Failures and errors both reach onPayFailure with PAY_FAILURE_CODE, so the
				// activity cannot tell them apart by code.
				activity.onPayFailure(msg, PAY_FAILURE_CODE);
			}

			@Override
			public void onCancel(String msg) {
				// The cancel message is not passed on.
				activity.onPayCancel();
			}

			@Override
			public void onError(String msg) {
				activity.onPayFailure(msg, PAY_FAILURE_CODE);
			}
		});
	}

	/**
	 * 切换账号：登出后重新登录
	 */
	public void switchAccount(final SDKBaseActivity activity) {
		LogoutHelper.logout(activity, new LogoutCallback() {
			@Override
			public void onLogout() {
				// The activity is first told with two empty strings, then a new login starts, so
				// its onLogin or onSdkMessage comes after this call.
				activity.onSwitchAccount("", "");
				login(activity);
			}
		});
	}

	/**
	 * 角色信息上报，json 的键与 PayHelper 相同
	 */
	public void reportRoleInfo(Activity activity, String json) {
		try {
			// optString gives "" and optInt gives 0 for missing keys, so only malformed JSON stops
			// the report; that error is printed and dropped.
			JSONObject object = new JSONObject(json);
			RoleInfo roleInfo = new RoleInfo();
			roleInfo.setServerId(object.optString("ServerId"));
			roleInfo.setServerName(object.optString("ServerName"));
			roleInfo.setRoleId(object.optString("RoleId"));
			roleInfo.setRoleName(object.optString("RoleName"));
			roleInfo.setRoleLevel(object.optInt("RoleLevel"));
			roleInfo.setPartyName(object.optString("PartyName"));
			roleInfo.setRoleCreateTime(object.optString("RoleCreateTime"));
			// The submission carries the server id and name, the role id and name, and the level.
			WySDK.submitRoleInfo(activity, roleInfo.getServerId(), roleInfo.getServerName(), roleInfo.getRoleId(),
					roleInfo.getRoleName(), roleInfo.getRoleLevel());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void roleUpgrade(Activity activity, String json) {
		// Upgrades go through the same report as any other role change.
		reportRoleInfo(activity, json);
	}

	public void setSdkInfo(String json) {
		sdkInfo = json;
	}

	public String getSdkInfo() {
		return sdkInfo;
	}

	public void exit(final Activity activity) {
		ExitHelper.exit(activity, new ExitCallback() {
			@Override
			public void onExit() {
				// The activity finishes only when the channel confirms the exit.
				activity.finish();
			}
		});
	}

	public void markOrderReported(String transNo) {
		// Adding the same number twice keeps one entry; the set lives only in memory.
		reportedOrders.add(transNo);
	}

	public boolean isOrderReported(String transNo) {
		return reportedOrders.contains(transNo);
	}
}
