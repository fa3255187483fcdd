/*
 * Eagerly created singleton that hands out one shared NotchFitter, so every caller reuses the same
 * instance.
 */
package notch.fit.core;

public class NotchManager {

    private static final NotchManager instance = new NotchManager();

    private final NotchFitter notchFitter = new NotchFitter();

    public static NotchManager getInstance() {
        return instance;
    }

    public NotchFitter getNotchFitter() {
        return notchFitter;
    }
}
