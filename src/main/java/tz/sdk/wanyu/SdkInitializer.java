package tz.sdk.wanyu;

import android.app.Application;

public class SdkInitializer {

	/**
	 *
	 * @param app Application上下文
	 * @param appId String
	 * @param appKey String
	 */
	public static void init(Application app, String appId, String appKey){

	}

}
