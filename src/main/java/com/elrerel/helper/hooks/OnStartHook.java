/*
 * Before Activity.onStart, for activities outside the "android" package that isTopLevel accepts
 * and while isMovableEnabled returns true, applies the main preferences' window settings to the
 * activity's window and then attaches the movable overlay.
 */
package com.elrerel.helper.hooks;

import android.app.Activity;

import com.elrerel.helper.MainXposed;
import com.elrerel.helper.helpers.WindowConfigurator;
import com.elrerel.helper.helpers.WindowStateHelper;

import de.robv.android.xposed.XC_MethodHook;

class OnStartHook extends XC_MethodHook {
    final WindowHookInstaller owner;

    OnStartHook(WindowHookInstaller owner) {

        this.owner = owner;
    }

    @Override
    protected void beforeHookedMethod(MethodHookParam param) {
        Activity activity = (Activity) param.thisObject;
        if (!activity.getPackageName().equals("android") && WindowStateHelper.isTopLevel(activity)) {
            if (WindowStateHelper.isMovableEnabled()) {
                // Runs on every onStart, not only the first, so a restarted activity gets its
                // settings and overlay again.
                WindowConfigurator.applyWindowSettings(MainXposed.mainPrefs, activity.getWindow());
                WindowStateHelper.attachMovableOverlay(activity);
            }
        }
    }
}
