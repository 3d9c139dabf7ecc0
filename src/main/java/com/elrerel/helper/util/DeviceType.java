/*
 * Sorts the device into OTHER, PHONE or TABLET from its resource configuration.
 */
package com.elrerel.helper.util;

import android.content.Context;
import android.content.res.Configuration;

public class DeviceType {
    public static final int OTHER = 0;
    public static final int PHONE = 1;
    public static final int TABLET = 2;

    /** Phones and tablets get a first-use page of their own; televisions, watches and cars don't. */
    public static int getDeviceType(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // Any UI mode type other than normal, such as a television, watch or car mode, gives
        // OTHER.
        if ((config.uiMode & Configuration.UI_MODE_TYPE_MASK) != Configuration.UI_MODE_TYPE_NORMAL) {
            return OTHER;
        }
        // The cut is at a smallest width of 600dp: a 360dp-wide phone gives PHONE, and an 800dp
        // one TABLET.
        return config.smallestScreenWidthDp >= 600 ? TABLET : PHONE;
    }
}
