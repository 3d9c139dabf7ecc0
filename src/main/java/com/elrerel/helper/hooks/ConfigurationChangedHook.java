/*
 * After an activity's onConfigurationChanged has run, re-applies the window layout through
 * WindowStateHelper, but only while floating and only when updateLastOrientation returns true for
 * the new orientation.
 */
package com.elrerel.helper.hooks;

import android.content.res.Configuration;

import com.elrerel.helper.helpers.WindowStateHelper;

import de.robv.android.xposed.XC_MethodHook;

class ConfigurationChangedHook extends XC_MethodHook {
    final WindowHookInstaller owner;

    ConfigurationChangedHook(WindowHookInstaller owner) {

        this.owner = owner;
    }

    @Override
    protected void afterHookedMethod(MethodHookParam param) {
    /* Re-apply the window layout when the orientation changes while floating. */
        if (WindowStateHelper.isFloating()) {
            // The new Configuration is the hooked method's single argument.
            Configuration cfg = (Configuration) param.args[0];
            if (WindowStateHelper.updateLastOrientation(cfg.orientation)) {
                WindowStateHelper.applyWindowLayout();
            }
        }
    }
}
