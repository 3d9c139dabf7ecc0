/*
 * Passes the DisplayMetrics that a hooked method returns to WindowStateHelper after the method has
 * run. The result object is not replaced, so whatever is changed on it reaches the caller.
 */
package com.elrerel.helper.hooks;

import android.util.DisplayMetrics;

import com.elrerel.helper.helpers.WindowStateHelper;

import de.robv.android.xposed.XC_MethodHook;

class DisplayMetricsResultHook extends XC_MethodHook {
    final WindowHookInstaller owner;

    DisplayMetricsResultHook(WindowHookInstaller owner) {

        this.owner = owner;
    }

    @Override
    protected void afterHookedMethod(MethodHookParam param) {
        WindowStateHelper.applyDisplayMetrics((DisplayMetrics) param.getResult());
    }
}
