/*
 * Runs before the hooked method, so the record in args[0] is already changed, if floating, when
 * the method reads it. The returned flag is ignored here.
 */
package com.elrerel.helper.hooks;


import de.robv.android.xposed.XC_MethodHook;

class FullscreenArgHook extends XC_MethodHook {
    final WindowHookInstaller owner;

    FullscreenArgHook(WindowHookInstaller owner) {

        this.owner = owner;
    }

    @Override
    protected void beforeHookedMethod(MethodHookParam param) {
        /* The record being started, args[0], stays non-fullscreen when it is floating. */
        WindowHookInstaller.clearFullscreenIfFloating(param.args[0]);
    }
}
