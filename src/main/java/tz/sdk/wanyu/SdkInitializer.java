package tz.sdk.wanyu;

import android.app.Application;

import com.wanyugame.sdk.api.WySDK;

public class SdkInitializer {

	/**
	 *
	 * @param app Application上下文
	 * @param appId String
	 * @param appKey String
	 */
	public static void init(Application app, String appId, String appKey){
		WySDK.init(app, appId, appKey);
	}

}
