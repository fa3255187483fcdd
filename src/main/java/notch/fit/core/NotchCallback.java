/*
 * Receives the notch report once NotchFitter has read the display cutout.
 */
package notch.fit.core;

import com.wcl.notchfit.args.a_2;

public interface NotchCallback {
    void onNotchReady(a_2 notchSize);
}
