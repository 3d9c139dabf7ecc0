/*
 * Before Instrumentation.newActivity builds an activity, marks its launch Intent for floating
 * display when the target package is whitelisted and its floating_enabled preference is true,
 * adding two window categories and a window_gravity extra.
 */
package com.elrerel.helper.hooks;

import android.content.Intent;
import android.view.Gravity;

import com.elrerel.helper.MainXposed;

import de.robv.android.xposed.XC_MethodHook;

class FloatingIntentHook extends XC_MethodHook {
    final WindowHookInstaller owner;


    FloatingIntentHook(WindowHookInstaller owner) {

        this.owner = owner;
    }

    @Override
    protected void beforeHookedMethod(MethodHookParam param) {
        Intent intent;

        // When index 2 is not an Intent, the Intent is read from index 4 instead.
        if (param.args[2] instanceof Intent) {
            intent = (Intent) param.args[2];
        } else {
            intent = (Intent) param.args[4];
        }

        String pkgName = intent.getComponent().getPackageName();

        //Set Floating For Application
        if(MainXposed.isWhitelisted(pkgName, true)) {

            MainXposed.mainPrefs.reload();
            // Keys are the package name with the suffix appended directly, so com.example.app
            // reads com.example.appfloating_enabled.
            if (MainXposed.mainPrefs.getBoolean(pkgName + "floating_enabled", false)) {
                intent.addCategory("FLAG_FLOATING_WINDOW");
                intent.addCategory("FLAG_PARALLEL_WINDOW");

                intent.putExtra("window_gravity", MainXposed.mainPrefs.getInt(pkgName + "window_gravity", Gravity.NO_GRAVITY));
            }
        }
    }
}
