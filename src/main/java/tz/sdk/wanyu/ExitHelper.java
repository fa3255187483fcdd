/*
 * Starts WySDK's exit flow and forwards its onExit to the given ExitCallback. callback must be
 * non-null by the time onExit fires.
 */
package tz.sdk.wanyu;

import android.app.Activity;

import com.wanyugame.sdk.api.WySDK;
import com.wanyugame.sdk.api.listener.OnExitListener;

import tz.sdk.wanyu.callback.ExitCallback;

public class ExitHelper {

	public static void exit(Activity activity,ExitCallback callback) {
		WySDK.exit(activity, new OnExitListener() {

			@Override
			public void onExit() {
				callback.onExit();
			}
		});

	}

}
