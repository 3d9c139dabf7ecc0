/*
 * Holds the names and values that the settings app and the hooks share, so both sides open the
 * same preferences files and send and receive the same broadcast actions.
 */
package com.elrerel.helper;

import android.content.pm.ActivityInfo;

public class AppConstants {
    /**
     * Must be the settings app's package, since every XSharedPreferences in the hooks opens its
     * files by this name.
     */
    public static final String PACKAGE_NAME = "com.elrerel.helper";
    public static final String LOG_PREFIX = "ElrerelHelper: ";

    /** Preferences files, each opened by the app and read by the hooks */
    public static final String MAIN_PREFS_NAME = PACKAGE_NAME + "_preferences";
    public static final String WHITELIST_PREFS_NAME = "whitelist";
    public static final String BLACKLIST_PREFS_NAME = "blacklist";
    public static final String TITLEBAR_PREFS_NAME = "titlebar";

    /**
     * Action names carry the package as a prefix, so they can't clash with other apps' actions.
     */
    public static final String APP_RESUME_ACTION = PACKAGE_NAME + ".APP_RESUME";
    public static final String BLACKLIST_CHANGED_ACTION = PACKAGE_NAME + ".BLACKLIST_CHANGED";

    /** Orientations by the index stored in app_orientation; index 0 leaves the app's own. */
    public static final int[] ORIENTATIONS = {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED,
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
            ActivityInfo.SCREEN_ORIENTATION_SENSOR
    };

    /** Launchers whose launches of floating-enabled apps open them as parallel windows */
    public static final String[] PARALLEL_PACKAGE_SET = {
            "com.android.launcher",
            "com.android.launcher3"
    };

    /** Packages that get no in-app hooks */
    public static final String[] SYSTEM_PACKAGE_SET = {
            "android",
            "com.android.systemui"
    };
}
