/*
 * Checks the notch helpers on a plain Activity; withCutout gives Robolectric's default display a
 * cutout 80 px deep at the top. fit calls fitNotch with a screen type and a callback that stores
 * the reported a_2, then drains the looper, and the window attributes are read back to see what
 * each type changed. Later tests cover a display without a cutout, SDK_INT forced to 25, and the
 * notch height reaching WebViewActivity's game URL.
 */
package notch.fit;

import static com.ralvenor.huanling.activity.GameTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Insets;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.hlxxz.nmdld.R;
import com.ralvenor.huanling.activity.GameTestSupport;
import com.ralvenor.huanling.activity.WebViewActivity;
import com.wcl.notchfit.args.NotchScreenType;
import com.wcl.notchfit.args.a_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.util.ReflectionHelpers;

/** NotchFit, its fitter and NotchChecker, on a display with an 80 px cutout and on one without. */
@RunWith(RobolectricTestRunner.class)
public class NotchFitTest {
    private Activity activity;
    private a_2 notch;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void withCutout() {
        shadowOf(ShadowDisplay.getDefaultDisplay()).setDisplayCutout(
                new DisplayCutout(Insets.of(0, 80, 0, 0), null, new Rect(400, 0, 680, 80), null, null));
    }

    private void fit(NotchScreenType type) {
        NotchFit.fitNotch(activity, type, notchSize -> notch = notchSize);
        idle();
    }

    private WindowManager.LayoutParams window() {
        return activity.getWindow().getAttributes();
    }

    @Test
    public void fitNotchSetsTheWindowByTypeAndReportsTheCutout() {
        withCutout();
        int flags = window().flags;
        // CUSTOM leaves the window flags and cutout mode untouched while the callback still
        // reports the 80 px cutout.
        fit(NotchScreenType.CUSTOM);
        assertTrue(notch.d());
        assertEquals(80, notch.b());
        assertEquals(flags, window().flags);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT, window().layoutInDisplayCutoutMode);

        // TRANSLUCENT adds the translucent-status flag and lays out into the short edges;
        // FULL_SCREEN then sets FLAG_FULLSCREEN again after it is cleared.
        fit(NotchScreenType.TRANSLUCENT);
        assertTrue((window().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, window().layoutInDisplayCutoutMode);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        fit(NotchScreenType.FULL_SCREEN);
        assertTrue((window().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // Disabling the notch switches the cutout mode to NEVER.
        NotchFit.setNotchEnabled(activity, false);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER, window().layoutInDisplayCutoutMode);
    }

    @Test
    public void adjustForNotchMovesTheContentBelowTheNotchOnce() {
        withCutout();
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = activity.findViewById(android.R.id.content);
        int margin = ((ViewGroup.MarginLayoutParams) content.getLayoutParams()).topMargin;
        int children = decor.getChildCount();

        // Called twice to show the change happens only once: the content gains exactly 80 px of
        // top margin, and the decor view gains one black filler view 80 px high.
        NotchFit.adjustForNotch(activity);
        idle();
        NotchFit.adjustForNotch(activity);
        idle();
        assertEquals(margin + 80, ((ViewGroup.MarginLayoutParams) content.getLayoutParams()).topMargin);
        assertEquals(children + 1, decor.getChildCount());
        View filler = activity.findViewById(NotchIds.ViewIds.notchViewId);
        assertEquals(0xFF000000, ((ColorDrawable) filler.getBackground()).getColor());
        assertEquals(80, filler.getLayoutParams().height);
    }

    @Test
    public void withoutCutoutOrBelowApi26NothingIsFitted() {
        // With no cutout set, CUSTOM reports 0 and adjustForNotch adds no filler view.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        fit(NotchScreenType.CUSTOM);
        assertFalse(notch.d());
        assertEquals(0, notch.b());
        NotchFit.adjustForNotch(activity);
        idle();
        assertNull(activity.findViewById(NotchIds.ViewIds.notchViewId));

        int sdk = Build.VERSION.SDK_INT;
        // Below API 26, fitNotch is expected to skip both the callback and the window changes
        // while the game activity still loads its page; SDK_INT is restored in finally because the
        // static field is shared with later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            // Reset so that the assertNull proves the callback did not run in this call.
            notch = null;
            fit(NotchScreenType.TRANSLUCENT);
            assertNull(notch);
            assertEquals(0, window().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            WebView game = GameTestSupport.startAndAgree().findViewById(R.id.webview);
            assertTrue(shadowOf(game).getLastLoadedUrl().startsWith("https://h5.game.example/"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void notchHeightReachesTheGameUrl() {
        withCutout();
        WebViewActivity game = GameTestSupport.startAndAgree();
        String url = shadowOf((WebView) game.findViewById(R.id.webview)).getLastLoadedUrl();
        // The 80 px cutout reaches the game URL as notch_height=80, where AppStartTest sees 0 with
        // no cutout.
        assertEquals("80", Uri.parse(url).getQueryParameter("notch_height"));
    }
}
