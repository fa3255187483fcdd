/* Stand-in for the notchfit library's screen types, used by notch.fit.NotchFit. */
package com.wcl.notchfit.args;

public enum NotchScreenType {
    FULL_SCREEN, TRANSLUCENT, CUSTOM
}
