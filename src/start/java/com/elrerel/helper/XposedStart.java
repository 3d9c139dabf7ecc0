/*
 * Runs the Xposed module inside Robolectric for one package named on the command line, then prints
 * the resulting floating window. The test installs the package, whitelists it and loads the module
 * through initZygote and handleLoadPackage. It launches an activity with the FLAG_FLOATING_WINDOW
 * category, then prints the window's size, position, gravity, alpha and any title bar text. Each
 * lifecycle step and the window layout go through XposedBridge.dispatch, so the module's hooks run
 * on them. The static helpers are public so other runs can repeat single steps.
 */
package com.elrerel.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.elrerel.helper.helpers.movable.MovableOverlayView;

import de.robv.android.xposed.IXposedHookZygoteInit;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import static org.robolectric.Shadows.shadowOf;

/**
 * The second start: it plays the Xposed framework for one whitelisted app. It loads the module as
 * Xposed would, starts an activity of that app launched with FLAG_FLOATING_WINDOW, runs the
 * activity's hooked calls through the stand-in's dispatch, and prints what its window became.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class XposedStart {

    /** An activity of the loaded app, in this process that plays it */
    public static class AppActivity extends Activity {
        /**
         * Static so it can be set before the activity exists; launch sets it first.
         */
        static String packageName;

        @Override
        public String getPackageName() {
            // The module sees the loaded app's package, not the package of the Robolectric run.
            return packageName;
        }
    }

    public static void main(String[] args) {
        System.setProperty("start.package", args[0]);
        Result result = JUnitCore.runClasses(XposedStart.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Installs an app with that label, as the phone would have it. */
    public static void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // Registered with Robolectric's package manager, so lookups of the package and its label
        // succeed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** What Xposed does: initZygote with the module's path, then handleLoadPackage for the package. */
    public static void loadModule(String packageName) throws Throwable {
        // Must come before handleLoadPackage, as on a real device.
        initZygote();
        new MainXposed().handleLoadPackage(packageParam(packageName));
    }

    public static void initZygote() {
        IXposedHookZygoteInit.StartupParam startup = new IXposedHookZygoteInit.StartupParam();
        // The Robolectric application's resource path is passed as the module path.
        startup.modulePath = RuntimeEnvironment.getApplication().getPackageResourcePath();
        new MainXposed().initZygote(startup);
    }

    public static XC_LoadPackage.LoadPackageParam packageParam(String packageName) {
        XC_LoadPackage.LoadPackageParam lpparam = new XC_LoadPackage.LoadPackageParam();
        lpparam.packageName = packageName;
        // The module resolves the classes it hooks through this loader, which is the loader of
        // this run.
        lpparam.classLoader = XposedStart.class.getClassLoader();
        return lpparam;
    }

    /**
     * Starts the app's activity with this intent, each step through the hooks as the hooked runtime
     * would run it: create, the window's layout, start and resume.
     */
    public static AppActivity launch(String packageName, Intent intent) throws Throwable {
        // Set before building, since getPackageName may be called during creation.
        AppActivity.packageName = packageName;
        // Only get, with no lifecycle calls, so each step below runs through dispatch.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class, intent).get();
        XposedBridge.dispatch(Activity.class.getDeclaredMethod("onCreate", Bundle.class), activity, (Bundle) null);
        Window window = activity.getWindow();
        // the window's installDecor: a decor, and the layout generated in it
        Object decor = XposedHelpers.callMethod(window, "generateDecor", -1);
        XposedHelpers.setObjectField(window, "mDecor", decor);
        // Through dispatch, so hooks on generateLayout run; its result becomes the content parent.
        XposedHelpers.setObjectField(window, "mContentParent", XposedBridge.dispatch(
                window.getClass().getDeclaredMethod("generateLayout", decor.getClass()), window, decor));
        // Start and resume follow the window's layout, the same order as a real launch.
        XposedBridge.dispatch(Activity.class.getDeclaredMethod("onStart"), activity);
        XposedBridge.dispatch(Activity.class.getDeclaredMethod("onResume"), activity);
        return activity;
    }

    /** The app whitelisted in the module's settings, as its settings screens store it */
    public static void whitelist(String packageName) {
        Application app = RuntimeEnvironment.getApplication();
        // The same file and true value that WhitelistActivity.savePackage writes.
        app.getSharedPreferences(AppConstants.WHITELIST_PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(packageName, true).commit();
    }

    @Test
    public void start() throws Throwable {
        String packageName = System.getProperty("start.package");
        // The package name also serves as its label.
        install(packageName, packageName);
        whitelist(packageName);
        loadModule(packageName);
        // The category marks the launch as floating for the module.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory("FLAG_FLOATING_WINDOW");
        Activity activity = launch(packageName, intent);
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        System.out.println(packageName + " floating window:");
        System.out.println("  size " + params.width + "x" + params.height);
        System.out.println("  position " + params.x + "," + params.y);
        // Movable windows end with LEFT|TOP, printed by name; other gravities print as their raw
        // int.
        System.out.println("  gravity " + (params.gravity == (Gravity.LEFT | Gravity.TOP) ? "left|top" : params.gravity));
        System.out.println("  alpha " + params.alpha);
        // The overlay is stored as an additional field on the window's context; it is null when
        // none was attached.
        MovableOverlayView overlay = (MovableOverlayView) XposedHelpers.getAdditionalInstanceField(
                activity.getWindow().getContext(), "Elrerel-MOVABLE");
        // Without an overlay no title bar line is printed.
        if (overlay != null) {
            System.out.println("  title bar \"" + overlay.titleTextView.getText() + "\"");
        }
    }
}
