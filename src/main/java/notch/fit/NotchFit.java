/*
 * Fits an activity's layout around a screen notch on Android 8.0 (API 26) and above; below that,
 * fitNotch and adjustForNotch return at once. fitNotch may enable notch mode and switch the window
 * to full-screen or translucent. It then asks the NotchManager's fitter for notch info and, in the
 * callback, checks the root view's position before passing the info on. adjustForNotch takes the
 * CUSTOM path and makes room itself with a top margin and a black strip.
 */
package notch.fit;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.wcl.notchfit.args.NotchScreenType;

import notch.fit.core.NotchCallback;
import notch.fit.core.NotchManager;
import notch.fit.util.NotchLogger;
import notch.fit.util.NotchViewUtil;

public class NotchFit {

    public static void setNotchEnabled(Activity activity ,boolean isEnable ) {
            NotchManager.getInstance().getNotchFitter().setNotchEnabled(activity,  isEnable);
    }

    /**
     * Compares the root view's top on screen with b(). For example, with b() at 80, a root view at
     * y 96 gives 96 >= 80, so notchSize gets f(false), h(0) and g(0) and a line is logged. A root
     * view at y 0 leaves notchSize unchanged. The caller's callback runs after this, so it sees
     * any changed values.
     */
    private static void applyNotchOffset(Activity activity , com.wcl.notchfit.args.a_2 notchSize) {
        View rootView = activity.getWindow().getDecorView().getRootView();
        if (rootView != null) {
            int[] viewLocationOnScreen = new int[2];
            rootView.getLocationOnScreen(viewLocationOnScreen);
            if (viewLocationOnScreen[1] >= notchSize.b()) {
                notchSize.f(false);
                notchSize.h(0);
                notchSize.g(0);
                NotchLogger.log(notchSize.a() + " fit notch finish by system(\u7cfb\u7edf\u81ea\u52a8\u5b8c\u6210\u5218\u6d77\u9002\u914d)");
            }
        }
    }

    public static void fitNotch( final Activity activity ,NotchScreenType notchScreenType,final NotchCallback notchCallback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        // CUSTOM leaves notch mode and the window flags to the caller. Every other type enables
        // notch mode first.
        if (notchScreenType != NotchScreenType.CUSTOM) {
            NotchManager.getInstance().getNotchFitter().setNotchEnabled(activity, true);
        }

        if (notchScreenType == NotchScreenType.FULL_SCREEN) {
            NotchViewUtil.setFullScreen(activity);
        } else if (notchScreenType == NotchScreenType.TRANSLUCENT) {
            NotchViewUtil.setTranslucent(activity);
        }

        // notchCallback may be null; the position check still runs and only the forwarding is
        // skipped.
        NotchManager.getInstance().getNotchFitter().requestNotchInfo(activity, new NotchCallback() {
            @Override
            public void onNotchReady(com.wcl.notchfit.args.a_2 notchSize) {
                if (notchSize.d()) {
                    applyNotchOffset(activity,notchSize);
                }
                if (notchCallback != null) {
                    notchCallback.onNotchReady(notchSize);
                }
            }
        });
    }

    /**
     * Same as fitNotch with CUSTOM: no notch-mode switch and no window change, only the query, the
     * position check and the callback.
     */
    public static void fitNotchCustom(final Activity activity,final NotchCallback notchCallback) {
        fitNotch(activity, NotchScreenType.CUSTOM, notchCallback);
    }

    public static void adjustForNotch(final Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        fitNotch(activity, NotchScreenType.CUSTOM, new NotchCallback() {
            @Override
            public void onNotchReady(com.wcl.notchfit.args.a_2 notchSize) {
                // Stops when d() is false, b() is 0, NotchViewUtil rejects the activity, or a
                // notchViewId view already exists. Because of that last check, a repeated call
                // after the strip was added changes nothing.
                if (!notchSize.d() || notchSize.b() == 0 || !NotchViewUtil.canFit(activity) || activity.findViewById(NotchIds.ViewIds.notchViewId) != null) {
                    return;
                }
                int top = notchSize.b();
                ((ViewGroup.MarginLayoutParams) NotchViewUtil.getContentView(activity).getLayoutParams()).topMargin += top;
                ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
                if (decorView != null && (decorView instanceof FrameLayout)) {
                    View notchView = new View(activity);
                    notchView.setId(NotchIds.ViewIds.notchViewId);
                    notchView.setBackgroundColor(Color.BLACK);
                    // Spans the full width and is exactly b() pixels tall, pinned to the top over
                    // the space the margin freed.
                    FrameLayout.LayoutParams notchViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, top);
                    notchViewParams.gravity = Gravity.TOP;
                    decorView.addView(notchView, notchViewParams);
                    NotchLogger.log(notchSize.a() + " notch fit finish by app (\u7a0b\u5e8f\u5b8c\u6210\u9002\u914d) ");
                }
            }
        });
    }
}
