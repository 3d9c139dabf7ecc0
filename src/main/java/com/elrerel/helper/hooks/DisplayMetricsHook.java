/*
 * After Display.getMetrics has filled its DisplayMetrics argument, passes that same object to
 * WindowStateHelper.applyDisplayMetrics, so whatever it changes is what the caller reads.
 */
package com.elrerel.helper.hooks;

import android.util.DisplayMetrics;

import com.elrerel.helper.helpers.WindowStateHelper;

import de.robv.android.xposed.XC_MethodHook;

class DisplayMetricsHook extends XC_MethodHook {
    final WindowHookInstaller owner;

    DisplayMetricsHook(WindowHookInstaller owner) {

        this.owner = owner;
    }

    @Override
    protected void afterHookedMethod(MethodHookParam param) {
        WindowStateHelper.applyDisplayMetrics((DisplayMetrics) param.args[0]);
    }
}
