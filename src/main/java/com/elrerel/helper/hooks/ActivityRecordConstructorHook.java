/*
 * Runs after each activity record is built. It stores in the shared installer whether
 * clearFullscreenIfFloating found the record floating, and AppStartingWindowHook and
 * BooleanSetHook read that flag.
 */
package com.elrerel.helper.hooks;

import de.robv.android.xposed.XC_MethodHook;

class ActivityRecordConstructorHook extends XC_MethodHook {
    final WindowHookInstaller owner;

    ActivityRecordConstructorHook(WindowHookInstaller owner, int priority) {
        super(priority);
        this.owner = owner;
    }

    @Override
    protected void afterHookedMethod(MethodHookParam param) {
        /*
         * A record started with FLAG_FLOATING_WINDOW is not fullscreen, and the launch that
         * follows it is a floating one.
         */
        owner.pendingLayout = WindowHookInstaller.clearFullscreenIfFloating(param.thisObject);
    }
}
