/*
 * Brackets the hooked method: resumeHandled is true from just before it runs until just after it
 * returns, so hooks triggered inside the call see it set.
 */
package com.elrerel.helper.hooks;

import de.robv.android.xposed.XC_MethodHook;

class FlagToggleHook extends XC_MethodHook {
    final WindowHookInstaller owner;

    FlagToggleHook(WindowHookInstaller owner) {

        this.owner = owner;
    }

    @Override
    protected void beforeHookedMethod(MethodHookParam param) {
        /* Marks the time an activity resumes, so that FlagReplacementHook can tell it. */
        owner.resumeHandled = true;
    }

    @Override
    protected void afterHookedMethod(MethodHookParam param) {
        owner.resumeHandled = false;
    }
}
