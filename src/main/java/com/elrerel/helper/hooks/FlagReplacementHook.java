/*
 * Makes the hooked method return true without running, but only while an activity resume is in
 * progress and the window is floating. FlagToggleHook sets and clears resumeHandled around that
 * resume.
 */
package com.elrerel.helper.hooks;

import com.elrerel.helper.helpers.WindowStateHelper;

import de.robv.android.xposed.XC_MethodHook;

class FlagReplacementHook extends XC_MethodHook {
    final WindowHookInstaller owner;

    FlagReplacementHook(WindowHookInstaller owner) {

        this.owner = owner;
    }

    @Override
    protected void beforeHookedMethod(MethodHookParam param) {
        /* An exception thrown while a floating activity resumes counts as handled. */
        if (owner.resumeHandled && WindowStateHelper.isFloating()) {
            param.setResult(true);
        }
    }
}
