/*
 * Runs after a hooked activity method, with the activity as thisObject. Only when
 * WindowStateHelper reports a floating window and the activity is top level does it broadcast the
 * instance, report the task and lay the window out again, in that order.
 */
package com.elrerel.helper.hooks;

import android.app.Activity;

import com.elrerel.helper.helpers.WindowStateHelper;

import de.robv.android.xposed.XC_MethodHook;

class ActivityHook extends XC_MethodHook {
    final WindowHookInstaller owner;

    ActivityHook(WindowHookInstaller owner) {

        this.owner = owner;
    }

    @Override
    protected void afterHookedMethod(MethodHookParam param) {
        /* A resumed floating activity hides its sibling instances, takes the focus and is laid out again. */
        Activity activity = (Activity) param.thisObject;
        if (WindowStateHelper.isFloating() && WindowStateHelper.isTopLevel(activity)) {
            WindowStateHelper.broadcastInstance(activity);
            WindowHookInstaller.reportActivityTask(activity);
            WindowStateHelper.applyWindowLayout();
        }
    }
}
