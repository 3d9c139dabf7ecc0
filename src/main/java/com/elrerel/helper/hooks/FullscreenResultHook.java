/*
 * Applies the same change to the record the hooked method returns, after it has run. The flag that
 * clearFullscreenIfFloating returns is ignored.
 */
package com.elrerel.helper.hooks;


import de.robv.android.xposed.XC_MethodHook;

class FullscreenResultHook extends XC_MethodHook {
    final WindowHookInstaller owner;

    FullscreenResultHook(WindowHookInstaller owner) {

        this.owner = owner;
    }

    @Override
    protected void afterHookedMethod(MethodHookParam param) {
        /* The top running record stays non-fullscreen when it is floating. */
        WindowHookInstaller.clearFullscreenIfFloating(param.getResult());
    }
}
