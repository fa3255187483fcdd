/*
 * Checks small library utilities against the app Robolectric builds from the project's assets and
 * manifest: MD5 formatting, property lookup from asset files with a default, manifest meta-data
 * read as text, and the image config loader.
 */
package tz.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import dorlalin.cache.ImageConfigLoader;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The channel library's utilities and the image config loader, on the app Robolectric builds. */
@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void md5GivesThirtyTwoLowercaseDigitsKeepingLeadingZeros() {
        // This input's digest begins with 00, so the expected text proves leading zeros are kept.
        assertEquals("00d5fa4123e404da4e996f8ee99b736f", Md5Util.md5("tz278"));
    }

    @Test
    public void assetPropertiesFallBackToTheDefault() {
        // The default comes back both for a key missing from an existing file and for a file that
        // does not exist.
        assertEquals("tz_wanyu_app_key", new AssetProperties(context, "tzsdk.properties").getProperty("appKey", "none"));
        assertEquals("none", new AssetProperties(context, "tzsdk.properties").getProperty("missing", "none"));
        assertEquals("none", new AssetProperties(context, "missing.properties").getProperty("appKey", "none"));
    }

    @Test
    public void manifestMetaDataIsReadAsText() {
        assertEquals("wanyu", ManifestUtil.getMetaData(context, "TZ_COM"));
        assertEquals("1001", ManifestUtil.getMetaData(context, "TZ_APP_ID"));
        // A package installed with no meta-data; reading a key through a context that reports this
        // package yields the empty string.
        PackageInfo bare = new PackageInfo();
        bare.packageName = "com.example.bare";
        bare.applicationInfo = new ApplicationInfo();
        bare.applicationInfo.packageName = bare.packageName;
        shadowOf(context.getPackageManager()).installPackage(bare);
        assertEquals("", ManifestUtil.getMetaData(new ContextWrapper(context) {
            @Override public String getPackageName() {
                return "com.example.bare";
            }
        }, "TZ_COM"));
    }

    @Test
    public void imageConfigReadsJsConfigAndImageValues() {
        // imageValues is static; clearing it first makes the exact-map assertion depend on this
        // load alone.
        ImageConfigLoader.imageValues.clear();
        ImageConfigLoader.loadImageValues(context);
        assertEquals("jsconfig_v1", ImageConfigLoader.jsConfig);
        assertEquals(Collections.singletonMap("placeholder", "res/img/placeholder.png"), ImageConfigLoader.imageValues);
    }
}
