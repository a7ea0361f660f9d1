/*
 * Build-time constants for the SDK: a debug flag parsed from text, build type, flavor, MQTT
 * package name, and version code and name; LEGACY_PACKAGE is deprecated and holds the same package
 * text as MQTT_PACKAGE.
 */
package com.tuya.smart.common;

public final class SdkBuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final String MQTT_PACKAGE = "com.tuya.sdk.mqtt";
  public static final int VERSION_CODE = 9;
  public static final String VERSION_NAME = "3.17.6";

  /** @deprecated */
  @Deprecated
  public static final String LEGACY_PACKAGE = "com.tuya.sdk.mqtt";
}
