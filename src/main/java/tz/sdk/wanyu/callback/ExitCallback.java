/*
 * Single hook that ExitHelper calls when WySDK's exit listener fires.
 */
package tz.sdk.wanyu.callback;

public interface ExitCallback {
    void onExit();
}
