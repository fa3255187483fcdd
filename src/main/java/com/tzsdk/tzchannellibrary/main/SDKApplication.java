/*
 * Initialises the channel SDK at process start, after the platform setup in super.onCreate. A key
 * missing from the properties file is passed as an empty string.
 */
package com.tzsdk.tzchannellibrary.main;

import android.app.Application;

import tz.sdk.util.AssetProperties;
import tz.sdk.wanyu.SdkInitializer;

/**
 * 渠道初始化：从 assets/tzsdk.properties 读取 appId 与 appKey
 */
public class SDKApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		AssetProperties properties = new AssetProperties(this, "tzsdk.properties");
		SdkInitializer.init(this, properties.getProperty("appId", ""), properties.getProperty("appKey", ""));
	}
}
