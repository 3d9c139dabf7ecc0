/*
 * Works like the result hook, but for methods that fill a metrics object passed in. It adjusts
 * args[0] after the call has written it, since changes made earlier would be overwritten.
 */
package com.elrerel.helper.hooks;

import android.util.DisplayMetrics;

import com.elrerel.helper.helpers.WindowStateHelper;

import de.robv.android.xposed.XC_MethodHook;

class DisplayMetricsSetHook extends XC_MethodHook {
    final WindowHookInstaller owner;

    DisplayMetricsSetHook(WindowHookInstaller owner) {

        this.owner = owner;
    }

    @Override
    protected void afterHookedMethod(MethodHookParam param) {
        // args[0] is the metrics object that getMetricsWithSize has just filled.
        WindowStateHelper.applyDisplayMetrics((DisplayMetrics) param.args[0]);
    }
}
