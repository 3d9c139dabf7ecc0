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
            // A stored value of 0 or below leaves the app's own request unchanged, so a stored 0
            // is never applied; a stored 1 replaces whatever the app passed.
            if (orientation > 0) {
                param.args[0] = orientation;
            }
        }
    }
}
