/* Stand-in for the Lebian update SDK, which no registry serves: it only remembers that privacy was accepted. */
package com.excelliance.lbsdk;

import android.app.Application;

public class LebianSdk {
    public static boolean privacyChecked = false;

    public static void setPrivacyChecked(Application application) {
        privacyChecked = true;
    }
}
