/*
 * Checks each dispatched touch before the activity sees it. It reports a floating activity's task
 * on the first finger down only, so moves and lifts don't repeat the report, and the event itself
 * still runs.
 */
package com.elrerel.helper.hooks;

import android.app.Activity;
import android.view.MotionEvent;

import com.elrerel.helper.helpers.WindowStateHelper;

import de.robv.android.xposed.XC_MethodHook;

class ActivityTouchHook extends XC_MethodHook {
    final WindowHookInstaller owner;

    ActivityTouchHook(WindowHookInstaller owner) {

        this.owner = owner;
    }

    @Override
    protected void beforeHookedMethod(MethodHookParam param) {
        /* A touch on a floating activity brings its task forward. */
        MotionEvent event = (MotionEvent) param.args[0];
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && WindowStateHelper.isFloating()) {
            WindowHookInstaller.reportActivityTask((Activity) param.thisObject);
        }
    }
}
