/*
 * Before the hooked method runs, reads the package name from the record in args[0]. When that
 * package has prevent_killing set, it writes 0 to the maxAdj field of the process in args[1]. The
 * setting defaults to off.
 */
package com.elrerel.helper.hooks;

import com.elrerel.helper.MainXposed;

import de.robv.android.xposed.XposedHelpers;

import de.robv.android.xposed.XC_MethodHook;

class ProcessKillHook extends XC_MethodHook {
    final WindowHookInstaller owner;

    ProcessKillHook(WindowHookInstaller owner) {

        this.owner = owner;
    }

    @Override
    protected void beforeHookedMethod(MethodHookParam param) {
        /*
         * An app with prevent_killing keeps the foreground process level, which the system does
         * not kill for memory; args[0] is the activity record, args[1] its process.
         */
        String packageName = (String) XposedHelpers.getObjectField(param.args[0], "packageName");
        // Reloaded on every call, so a change made in the settings app takes effect without a
        // reboot.
        MainXposed.mainPrefs.reload();
        if (MainXposed.mainPrefs.getBoolean(packageName + "prevent_killing", false)) {
            XposedHelpers.setIntField(param.args[1], "maxAdj", 0);
        }
    }
}
