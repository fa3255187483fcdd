/*
 * Base activity whose hooks ChannelSdkManager calls with channel results; subclasses override the
 * ones they need.
 */
package com.tzsdk.tzchannellibrary.main;

import android.app.Activity;

/**
 * 渠道回调的基类，默认什么都不做
 */
public class SDKBaseActivity extends Activity {

	public void onLogin(String userId, String userName, String tel) {
	}

	public void onSwitchAccount(String data, String param) {
	}

	public void onSdkMessage(String data, int stateCode) {
	}

	public void onReportOrder(String name, String userId, String price) {
	}

	public void onPaySuccess(String data) {
	}

	public void onPayFailure(String data, int stateCode) {
	}

	public void onPayCancel() {
	}

	/**
	 * 返回键通过渠道退出
	 */
	@Override
	public void onBackPressed() {
		// Replaces the default back action: the activity finishes only if the channel's exit flow
		// calls back.
		ChannelSdkManager.getInstance().exit(this);
	}
}
