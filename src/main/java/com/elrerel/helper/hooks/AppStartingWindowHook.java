/*
 * Setting a null result skips the hooked method's body, so no starting window is made while the
 * installer's pendingLayout flag is set.
 */
package com.elrerel.helper.hooks;


import de.robv.android.xposed.XC_MethodHook;

class AppStartingWindowHook extends XC_MethodHook {
    final WindowHookInstaller owner;

    AppStartingWindowHook(WindowHookInstaller owner) {

        this.owner = owner;
    }

    @Override
    protected void beforeHookedMethod(MethodHookParam param) {
        /* A floating launch gets no starting window. */
        if (owner.pendingLayout) {
            param.setResult(null);
        }
    }
}
