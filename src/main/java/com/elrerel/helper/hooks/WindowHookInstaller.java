/*
 * Registers Xposed hooks for one loaded package, chosen by process. In the system server, whose
 * package is "android", it hooks ActivityRecord construction, the app starting window,
 * moveHomeStack and ActivityStack methods; elsewhere it hooks Instrumentation.newActivity for the
 * parallel package set, touch dispatch outside the system package set, and activity lifecycle,
 * window size, resume and display metric methods for whitelisted packages. Every hook object is
 * built with this instance as its owner, which is how the boolean fields reach the hooks. Wrapped
 * groups log a failure with a tag naming the group, and the later groups still install.
 */
package com.elrerel.helper.hooks;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.Display;
import android.view.View;
import android.view.Window;

import com.elrerel.helper.AppConstants;
import com.elrerel.helper.MainXposed;
import com.elrerel.helper.helpers.Util;
import com.elrerel.helper.hooks.ipc.HelperService;
import com.elrerel.helper.hooks.ipc.ServiceInterface;

import java.lang.reflect.Method;

import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import static de.robv.android.xposed.XposedHelpers.findClass;

public class WindowHookInstaller {
    /**
     * Flags reachable from the hook objects through their owner reference; this class itself never
     * reads or writes them, and all four start false.
     */
    boolean sizeApplied;
    boolean pendingResize;
    boolean resumeHandled = false;
    boolean pendingLayout = false;

    public WindowHookInstaller(XC_LoadPackage.LoadPackageParam lpparam) {

        if (lpparam.packageName.equals("android")){
            // These three registrations are not in try blocks, so a throw from any of them leaves
            // the constructor and hookActivityStack is never reached.
            hookActivityRecordConstructor(lpparam);
            hookWindowStarting(lpparam);
            hookMoveHomeStack(lpparam);
            try {
                hookActivityStack(lpparam);
            } catch (Throwable t) {
                XposedBridge.log(AppConstants.LOG_PREFIX + "(ActivityStack)");
                XposedBridge.log(t);
            }
        } else {
            // Packages in the parallel set get the newActivity hook without a whitelist check
            // here; FloatingIntentHook checks the whitelist per launched package instead.
            if (Util.equalsAnyOf(lpparam.packageName, AppConstants.PARALLEL_PACKAGE_SET)) {
                try {
                    hookNewActivity(lpparam);
                } catch (Throwable t) {
                    XposedBridge.log(AppConstants.LOG_PREFIX + "(hookNewActivity)");
                    XposedBridge.log(t);
                }
            }

            // Touch hooks go into every package outside the system set; the window hooks
            // additionally need the package to be whitelisted.
            if (!Util.equalsAnyOf(lpparam.packageName, AppConstants.SYSTEM_PACKAGE_SET)) {

                try {
                    hookTouchEvents(lpparam);
                } catch (Throwable t) {
                    XposedBridge.log(AppConstants.LOG_PREFIX + "(inject_dispatchTouchEvent)");
                    XposedBridge.log(t);
                }

                if (MainXposed.isWhitelisted(lpparam.packageName, true)) {
                    installWindowHooks(lpparam);
                }
            }
        }
    }

    /**
     * Each of the four groups has its own try block, so for example a missing PhoneWindow class
     * still leaves the resume and display hooks installed.
     */
    private void installWindowHooks(XC_LoadPackage.LoadPackageParam lpparam) {
        try {
            hookActivityCallbacks(lpparam);
        } catch (Throwable t) {
            XposedBridge.log(AppConstants.LOG_PREFIX + "(inject_Activity)");
            XposedBridge.log(t);
        }
        try {
            hookGenerateLayout(lpparam);
        } catch (Throwable t) {
            XposedBridge.log(AppConstants.LOG_PREFIX + "(injectGenerateLayout)");
            XposedBridge.log(t);
        }
        try {
            hookResume(lpparam);
        } catch (Throwable t) {
            XposedBridge.log(AppConstants.LOG_PREFIX + "(fixExceptionWhenResuming)");
            XposedBridge.log(t);
        }
        try {
            hookDisplaySize(lpparam);
        } catch (Throwable t) {
            XposedBridge.log(AppConstants.LOG_PREFIX + "(inject_displaySIze)");
            XposedBridge.log(t);
        }
    }

    /**
     * Reports the activity's token and task id to the helper service. Nothing is sent when the
     * service or the token is null, and a RemoteException is printed rather than rethrown.
     */
    static void reportActivityTask(Activity activity) {
        try {
            ServiceInterface service = HelperService.getSHSService(activity);
            if (service != null) {
                IBinder token = fetchActivityToken(activity);
                if (token != null) {
                    service.setFocusedApp(token, activity.getTaskId());
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * A system server activity record launched with FLAG_FLOATING_WINDOW is made non-fullscreen,
     * so the activity behind it keeps running. Returns whether it was floating.
     */
    static boolean clearFullscreenIfFloating(Object record) {
        Intent intent = record == null ? null : (Intent) XposedHelpers.getObjectField(record, "intent");
        if (intent != null && intent.hasCategory("FLAG_FLOATING_WINDOW")) {
            // Only the record's fullscreen field is changed; a null record, a null intent or an
            // intent without the category returns false and leaves the record as it was.
            XposedHelpers.setBooleanField(record, "fullscreen", false);
            return true;
        }
        return false;
    }

    /**
     * Apply Intents to Instrument and Mark as Floating.
     */

    private void hookNewActivity(XC_LoadPackage.LoadPackageParam lpparam) {
        final Class<?> instrumentationClass = findClass("android.app.Instrumentation", lpparam.classLoader);
        // hookAllMethods covers every newActivity overload, which is why FloatingIntentHook
        // locates the Intent by checking argument types.
        XposedBridge.hookAllMethods(instrumentationClass, "newActivity", new FloatingIntentHook(this));
    }

    /**
     * Hooks window sizing and display metrics queries.
     */
    private void hookDisplaySize(final XC_LoadPackage.LoadPackageParam lpparam) {
        // Only one of the two size hooks is installed per release; both apply the same
        // content-size cap, either to LayoutParams or to setLayout's arguments.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            XposedBridge.hookAllMethods(Window.class, "dispatchWindowAttributesChanged", new WindowAttributesHook(this));
        } else {
            XposedBridge.hookAllMethods(Window.class, "setLayout", new SetLayoutHook(this));
        }

        //Metrics from Display
        XposedBridge.hookAllMethods(Display.class, "getMetrics", new DisplayMetricsHook(this));


        //Metrics from DisplayInfo
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // findClass throws if the class cannot be found, which ends hookDisplaySize early and
            // skips the ContextImpl and Resources hooks below it.
            final Class<?> displayInfoClass = findClass("android.view.DisplayInfo", lpparam.classLoader);
            XposedBridge.hookAllMethods(displayInfoClass, "getMetricsWithSize", new DisplayMetricsSetHook(this));
        }


        // ContextImpl is hidden, so it is looked up by name through the app's class loader.
        final Class<?> contextImpl = findClass("android.app.ContextImpl", lpparam.classLoader);
        XposedBridge.hookAllMethods(contextImpl, "getResources", new PackageNameHook(this));

        XposedBridge.hookAllMethods(Resources.class, "getDisplayMetrics", new DisplayMetricsResultHook(this));
    }

    // getActivityToken is hidden, so it is looked up by reflection
    private static IBinder fetchActivityToken(Activity activity) {
        // Stays null on any failure; getMethod only finds public methods, so a non-public
        // getActivityToken also yields null instead of an exception.
        IBinder token = null;
        try {
            Method getActivityToken = activity.getClass()
                    .getMethod("getActivityToken");
            token = (IBinder) getActivityToken.invoke(activity);
        } catch (Throwable ignore) {
        }
        return token;
    }

    /**
     * Hooks the ActivityRecord constructors.
     */
    private void hookActivityRecordConstructor(XC_LoadPackage.LoadPackageParam lpparam) {
        final Class<?> activityRecordClass = findClass("com.android.server.am.ActivityRecord", lpparam.classLoader);

        // hookAllConstructors covers every ActivityRecord constructor signature at once.
        XposedBridge.hookAllConstructors(activityRecordClass, new ActivityRecordConstructorHook(this, 10000));
    }

    /*
   * Hooks moveHomeStack on KitKat and above.
   */
    private void hookMoveHomeStack(XC_LoadPackage.LoadPackageParam lpparam) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final Class<?> activityStackSupervisor = findClass("com.android.server.am.ActivityStackSupervisor", lpparam.classLoader);
            XposedBridge.hookAllMethods(activityStackSupervisor, "moveHomeStack", new BooleanSetHook(this));
        }
    }

    /*
         * Hooks activity stack handling in the system server.
         */
    private void hookActivityStack(XC_LoadPackage.LoadPackageParam lpparam) {
        // Both classes are looked up before any hook is added, so a missing one aborts the whole
        // method with nothing installed.
        final Class<?> activityRecord = findClass("com.android.server.am.ActivityRecord", lpparam.classLoader);
        final Class<?> activityStack = findClass("com.android.server.am.ActivityStack", lpparam.classLoader);

        XposedBridge.hookAllMethods(activityStack, "resumeTopActivityLocked", new TopRunningActivityHook(this, activityRecord));

        XposedBridge.hookAllMethods(activityStack, "startActivityLocked", new FullscreenArgHook(this));


        // realStartActivityLocked lives in ActivityStackSupervisor from KitKat on
        Class<?> realStartClass = activityStack;
        // Before KitKat, topRunningActivityLocked is left unhooked and realStartActivityLocked is
        // hooked on ActivityStack itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            XposedBridge.hookAllMethods(activityStack, "topRunningActivityLocked", new FullscreenResultHook(this));

            realStartClass = findClass("com.android.server.am.ActivityStackSupervisor", lpparam.classLoader);
        }
        // Hooked after the version check so realStartClass already names the class for the running
        // release.
        XposedBridge.hookAllMethods(realStartClass, "realStartActivityLocked", new ProcessKillHook(this));
    }

    /*
   * Hooks the starting window of apps.
   */
    private void hookWindowStarting(final XC_LoadPackage.LoadPackageParam lpparam) {
        final Class<?> windowManagerServiceClass = findClass("com.android.server.wm.WindowManagerService", lpparam.classLoader);
        XposedBridge.hookAllMethods(windowManagerServiceClass, "setAppStartingWindow", new AppStartingWindowHook(this));
    }

    private void hookActivityCallbacks(final XC_LoadPackage.LoadPackageParam lpparam) {
        // All six Activity hooks are registered in one try block, so a throw from one registration
        // leaves the ones after it uninstalled.
        XposedBridge.hookAllMethods(Activity.class, "onResume", new ActivityHook(this));
        XposedBridge.hookAllMethods(Activity.class, "onCreate", new OnCreateHook(this));
        XposedBridge.hookAllMethods(Activity.class, "onStart", new OnStartHook(this));
        XposedBridge.hookAllMethods(Activity.class, "onDestroy", new OnDestroyHook(this));
        XposedBridge.hookAllMethods(Activity.class, "setRequestedOrientation", new RequestedOrientationHook(this));
        XposedBridge.hookAllMethods(Activity.class, "onConfigurationChanged", new ConfigurationChangedHook(this));
    }

    /*
   * Hooks PhoneWindow.generateLayout; the class moved out of the impl package in Marshmallow.
   */
    private void hookGenerateLayout(final XC_LoadPackage.LoadPackageParam lpparam) {
        // A class name that is wrong for the device makes findClass throw, which
        // installWindowHooks logs.
        final String className = (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) ? "com.android.internal.policy.impl.PhoneWindow" : "com.android.internal.policy.PhoneWindow";
        final Class<?> windowClass = findClass(className, lpparam.classLoader);
        XposedBridge.hookAllMethods(windowClass, "generateLayout", new WindowSizeHook(this));
    }

    /**
    * Hooks activity resuming and exceptions reported to Instrumentation.
    */
    private void hookResume(final XC_LoadPackage.LoadPackageParam lpparam) {
        final Class<?> activityThreadClass = findClass("android.app.ActivityThread", lpparam.classLoader);
        // ActivityThread is hidden and found by name; Instrumentation is public and referenced
        // directly.
        XposedBridge.hookAllMethods(activityThreadClass, "performResumeActivity", new FlagToggleHook(this));

        XposedBridge.hookAllMethods(Instrumentation.class, "onException", new FlagReplacementHook(this));
    }

    private void hookTouchEvents(final XC_LoadPackage.LoadPackageParam lpparam) {
        // Activity and View touch dispatch are hooked in sequence, so if the first registration
        // throws the View hook is skipped.
        XposedBridge.hookAllMethods(Activity.class, "dispatchTouchEvent", new ActivityTouchHook(this));
        XposedBridge.hookAllMethods(View.class, "dispatchTouchEvent", new ViewTouchHook(this));
    }
}
