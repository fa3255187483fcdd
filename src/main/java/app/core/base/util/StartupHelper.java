/*
 * Binds a channel base activity and, on complete, starts channel login for it. The login result
 * comes back through that activity's onLogin or onSdkMessage.
 */
package app.core.base.util;

import com.tzsdk.tzchannellibrary.main.ChannelSdkManager;
import com.tzsdk.tzchannellibrary.main.SDKBaseActivity;

/**
 * 隐私弹窗之后的启动：开始渠道登录
 */
public class StartupHelper {

    private final SDKBaseActivity activity;

    private StartupHelper(SDKBaseActivity activity) {
        this.activity = activity;
    }

    public static StartupHelper from(SDKBaseActivity activity) {
        return new StartupHelper(activity);
    }

    public void complete() {
        ChannelSdkManager.getInstance().login(activity);
    }
}
