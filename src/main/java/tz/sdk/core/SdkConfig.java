/*
 * Compile-time constants: release build type, a fixed package name and debugging off.
 */
package tz.sdk.core;

/**
 * 构建配置常量
 */
public final class SdkConfig {
    public static final String BUILD_TYPE = "release";
    public static final String PACKAGE_NAME = "com.tzsdk.tzchannellibrary";
	public static final  boolean DEBUG = false;

}
