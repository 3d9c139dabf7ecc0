/*
 * Hooks a context method that returns Resources. When the result is not null, it adjusts those
 * resources' display metrics for the package of the context it was called on, so each package can
 * get its own dpi and size.
 */
package com.elrerel.helper.hooks;

import android.content.Context;
import android.content.res.Resources;

import com.elrerel.helper.helpers.WindowStateHelper;

import de.robv.android.xposed.XC_MethodHook;

class PackageNameHook extends XC_MethodHook {
    final WindowHookInstaller owner;

    PackageNameHook(WindowHookInstaller owner) {

        this.owner = owner;
    }

    @Override
    protected void afterHookedMethod(MethodHookParam param) {
        /* The resources of a context get the dpi and size of that context's package. */
        Resources resources = (Resources) param.getResult();
        if (resources != null) {
            WindowStateHelper.applyAdvancedResources(resources.getDisplayMetrics(),
                    ((Context) param.thisObject).getPackageName());
        }
    }
}
