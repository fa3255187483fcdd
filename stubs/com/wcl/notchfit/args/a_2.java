/* Stand-in for the notchfit library's notch facts, filled by notch.fit.core.NotchFitter. */
package com.wcl.notchfit.args;

public class a_2 {
    private final String deviceName;
    private boolean enabled;
    private int height;
    private int width;

    public a_2(String deviceName, boolean enabled, int height, int width) {
        this.deviceName = deviceName;
        this.enabled = enabled;
        this.height = height;
        this.width = width;
    }

    /** The device name. */
    public String a() {
        return deviceName;
    }

    /** The notch height in pixels. */
    public int b() {
        return height;
    }

    /** Whether the screen has a notch to fit. */
    public boolean d() {
        return enabled;
    }

    public void f(boolean enabled) {
        this.enabled = enabled;
    }

    public void g(int width) {
        this.width = width;
    }

    public void h(int height) {
        this.height = height;
    }
}
