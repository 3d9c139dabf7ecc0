package com.elrerel.helper.hooks;

import com.elrerel.helper.helpers.WindowStateHelper;

import de.robv.android.xposed.XC_MethodHook;

class RequestedOrientationHook extends XC_MethodHook {
    final WindowHookInstaller owner;

    RequestedOrientationHook(WindowHookInstaller owner) {

        this.owner = owner;
    }

    @Override
    protected void beforeHookedMethod(MethodHookParam param) {
    /* Replace the requested orientation while floating. */
        if (WindowStateHelper.isFloating()) {
            int orientation = WindowStateHelper.getRequestedOrientation();
            // A stored value below 0 leaves the app's own request unchanged; any other, landscape's
            // 0 included, replaces whatever the app passed.
            if (orientation >= 0) {
                param.args[0] = orientation;
            }
        }
    }
}
