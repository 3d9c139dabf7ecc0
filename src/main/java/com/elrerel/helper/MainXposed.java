/*
 * Sets the module up in every process that Xposed starts. When the zygote starts, it opens the
 * settings app's three preferences files and the module's own resources. On each package load it
 * reloads the main settings and lets HelperService and WindowHookInstaller install their hooks.
 * Only inside the settings app does it also hook Util.activeVersion. The static fields are shared
 * by all hooks in the process and stay null until initZygote has run.
 */
package com.elrerel.helper;

import android.content.res.Resources;

import com.elrerel.helper.helpers.Util;
import com.elrerel.helper.hooks.WindowHookInstaller;
import com.elrerel.helper.hooks.ipc.HelperService;

import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.IXposedHookZygoteInit;
import de.robv.android.xposed.XModuleResources;
import de.robv.android.xposed.XSharedPreferences;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

/**
 * The module's entry, named in assets/xposed_init: Xposed loads it into the system server and every
 * app. The settings are read from the app's preferences files.
 */
public class MainXposed implements IXposedHookZygoteInit, IXposedHookLoadPackage {
    /**
     * Hooks read per-package keys from this file, formed as a package name followed by a setting,
     * such as prevent_killing.
     */
    public static XSharedPreferences mainPrefs;
    /** The module's own resources, which the hooked apps don't hold */
    public static Resources moduleResources;
    private static XSharedPreferences whitelist;
    private static XSharedPreferences blacklist;

    @Override
    public void initZygote(StartupParam startupParam) {
        mainPrefs = new XSharedPreferences(AppConstants.PACKAGE_NAME, AppConstants.MAIN_PREFS_NAME);
        whitelist = new XSharedPreferences(AppConstants.PACKAGE_NAME, AppConstants.WHITELIST_PREFS_NAME);
        blacklist = new XSharedPreferences(AppConstants.PACKAGE_NAME, AppConstants.BLACKLIST_PREFS_NAME);
        moduleResources = XModuleResources.createInstance(startupParam.modulePath, null);
    }

    /** A package is whitelisted when it is in the whitelist and not in the blacklist. */
    public static boolean isWhitelisted(String packageName, boolean reload) {
        // Without a reload, the contents as last loaded are used, and these can be older than the
        // app's latest edits.
        if (reload) {
            whitelist.reload();
            blacklist.reload();
        }
        // For example, a package listed in both files counts as not whitelisted, because the
        // blacklist wins.
        return whitelist.contains(packageName) && !blacklist.contains(packageName);
    }

    @Override
    public void handleLoadPackage(XC_LoadPackage.LoadPackageParam lpparam) {
        // settings stored since boot, such as the launcher's position for the next launch
        mainPrefs.reload();
        HelperService.onLoadPackage(lpparam);
        new WindowHookInstaller(lpparam);
        if (lpparam.packageName.equals(AppConstants.PACKAGE_NAME)) {
            // the settings screens tell from this that the module is active, and which version
            XposedBridge.hookAllMethods(XposedHelpers.findClass(Util.class.getName(), lpparam.classLoader),
                    "activeVersion", new ActiveVersionHook());
        }
    }
}
