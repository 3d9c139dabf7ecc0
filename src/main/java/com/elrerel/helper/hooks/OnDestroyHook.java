/*
 * Before Activity.onDestroy, unregisters the activity's instance receiver through
 * WindowStateHelper, only for activities outside the "android" package that isTopLevel accepts and
 * only while isMovableEnabled returns true; other activities pass through untouched.
 */
package com.elrerel.helper.hooks;

import android.app.Activity;

import com.elrerel.helper.helpers.WindowStateHelper;

import de.robv.android.xposed.XC_MethodHook;

class OnDestroyHook extends XC_MethodHook {
    final WindowHookInstaller owner;

    OnDestroyHook(WindowHookInstaller owner) {

        this.owner = owner;
    }

    @Override
    protected void beforeHookedMethod(MethodHookParam param) {
        Activity activity = (Activity) param.thisObject;
        if (!activity.getPackageName().equals("android") && WindowStateHelper.isTopLevel(activity)) {
            if (WindowStateHelper.isMovableEnabled()) {
                WindowStateHelper.unregisterInstanceReceiver(activity);
            }
        }
    }
}
