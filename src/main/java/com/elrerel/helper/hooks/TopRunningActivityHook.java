/*
 * Makes floating activities keep their non-fullscreen state while the system resumes its top
 * activity. Before each hooked call, every argument that is an instance of the activity record
 * class is passed to WindowHookInstaller.clearFullscreenIfFloating.
 */
package com.elrerel.helper.hooks;

import de.robv.android.xposed.XC_MethodHook;

class TopRunningActivityHook extends XC_MethodHook {
    final WindowHookInstaller owner;
    /**
     * The runtime's activity record class, given by the installer; arguments of any other type are
     * left alone.
     */
    final Class<?> activityRecordClass;

    TopRunningActivityHook(WindowHookInstaller owner, Class<?> activityRecordClass) {
        this.owner = owner;
        this.activityRecordClass = activityRecordClass;
    }

    @Override
    protected void beforeHookedMethod(MethodHookParam param) {
        /* The records handed to resumeTopActivityLocked stay non-fullscreen when floating. */
        for (Object arg : param.args) {
            // isInstance is false for null, so null arguments are skipped without a check of their
            // own.
            if (activityRecordClass.isInstance(arg)) {
                WindowHookInstaller.clearFullscreenIfFloating(arg);
            }
        }
    }
}
