/*
 * While pendingLayout is set, rewrites the hooked call's first argument to false before the
 * original method reads it. Otherwise the call is left unchanged.
 */
package com.elrerel.helper.hooks;


import de.robv.android.xposed.XC_MethodHook;

class BooleanSetHook extends XC_MethodHook {
    final WindowHookInstaller owner;

    BooleanSetHook(WindowHookInstaller owner) {

        this.owner = owner;
    }

    @Override
    protected void beforeHookedMethod(MethodHookParam param) {
        /* args[0] asks to bring the home stack to the front, which a floating launch does not. */
        if (owner.pendingLayout) {
            param.args[0] = false;
        }
    }
}
