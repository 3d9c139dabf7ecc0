/*
 * Before each Activity.onCreate runs, registers the activity with
 * WindowStateHelper.attachActivity, skipping activities whose package name is "android", so it
 * attaches before the app's own onCreate code executes.
 */
package com.elrerel.helper.hooks;

import android.app.Activity;

import com.elrerel.helper.helpers.WindowStateHelper;

import de.robv.android.xposed.XC_MethodHook;

class OnCreateHook extends XC_MethodHook {
    final WindowHookInstaller owner;

    OnCreateHook(WindowHookInstaller owner) {

        this.owner = owner;
    }

    @Override
    protected void beforeHookedMethod(MethodHookParam param) {
        Activity activity = (Activity) param.thisObject;
        if (!activity.getPackageName().equals("android")) {
            WindowStateHelper.attachActivity(activity);
        }
    }
}
