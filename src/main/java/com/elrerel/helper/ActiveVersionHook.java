/*
 * Replaces the hooked method's result before its body runs, so callers get the fixed number below
 * instead.
 */
package com.elrerel.helper;

import de.robv.android.xposed.XC_MethodHook;

/** Util.activeVersion answers the running module's version, the manifest's versionCode. */
class ActiveVersionHook extends XC_MethodHook {
    @Override
    protected void beforeHookedMethod(MethodHookParam param) {
        param.setResult(1250);
    }
}
