/*
 * Moves a floating app to the front when the user touches one of its other windows. On each touch
 * dispatched to a view, it checks for a first finger down while the app floats, outside the
 * activity's own decor view. It then has WindowHookInstaller report the activity's task.
 */
package com.elrerel.helper.hooks;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.elrerel.helper.helpers.WindowStateHelper;

import de.robv.android.xposed.XC_MethodHook;

class ViewTouchHook extends XC_MethodHook {
    final WindowHookInstaller owner;

    ViewTouchHook(WindowHookInstaller owner) {

        this.owner = owner;
    }

    @Override
    protected void beforeHookedMethod(MethodHookParam param) {
        /*
         * A touch in another window of a floating app, such as a dialog, brings the floating
         * activity forward; ActivityTouchHook sees the touches on the activity itself.
         */
        MotionEvent event = (MotionEvent) param.args[0];
        // The current activity as WindowStateHelper tracks it; without one there is no task to
        // report.
        Activity activity = WindowStateHelper.getActivity();
        // Only ACTION_DOWN counts, so a gesture reports once and not for every move. The root view
        // differs from the decor for dialogs and popups; if the decor is not yet made, any touch
        // passes.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && WindowStateHelper.isFloating()
                && activity != null
                && ((View) param.thisObject).getRootView() != activity.getWindow().peekDecorView()) {
            WindowHookInstaller.reportActivityTask(activity);
        }
    }
}
