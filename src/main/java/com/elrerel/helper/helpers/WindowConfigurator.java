/*
 * Sets a floating app window's flags from the main settings. The movable option is read under the
 * app's package name followed by window_movable, and it is on when unset.
 */
package com.elrerel.helper.helpers;

import android.content.SharedPreferences;
import android.view.Window;
import android.view.WindowManager;

public class WindowConfigurator {

    /**
     * The floating window's flags: it leaves touches outside it to what is behind, doesn't dim
     * that, and, when the app's window is movable, may be dragged past the screen's edges.
     */
    public static void applyWindowSettings(SharedPreferences prefs, Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // For example, for com.example.app the key is com.example.appwindow_movable, with no
        // separator.
        if (prefs.getBoolean(window.getContext().getPackageName() + "window_movable", true)) {
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }
}
