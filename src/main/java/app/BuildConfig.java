package app;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.hlxxz.smallgame";
    public static final String BUILD_TYPE = "release";
    public static final String APP_SECRET = "YOUR_APP_SECRET";
    public static final int VERSION_CODE = 173;
    public static final String VERSION_NAME = "1.7.3";
}
