/*
 * Runs a small binder service inside the system process that moves a task to the front, gives a
 * window focus, removes a task and reports the last focused task id. onLoadPackage records the
 * ServiceManager class for every loaded package and, only in the android package, hooks
 * ActivityManagerService.finishBooting so that ServiceHook can register an instance under a fixed
 * name. Clients call getSHSService, which looks that name up through the recorded class and wraps
 * the binder with ServiceStub.asInterface. Incoming transactions reach the overrides here through
 * ServiceStub.onTransact.
 */
package com.elrerel.helper.hooks.ipc;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.elrerel.helper.AppConstants;

import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

public class HelperService extends ServiceStub {
    /**
     * Set by ServiceHook once registration succeeds, so later finishBooting calls do not add the
     * service again.
     */
    static boolean hooksInstalled = false;
    /**
     * Assigned in onLoadPackage; getSHSService and ServiceHook both depend on it, so they only
     * work after onLoadPackage has run in that process.
     */
    static Class serviceManagerClass = null;
    Context context = null;
    Object windowManager = null;
    ActivityManager activityManager = null;
    /**
     * Task id from the last setFocusedApp call; it stays 0 until one arrives.
     */
    int focusedTaskId;

    public HelperService(Context context) {
        this.context = context;
    }

    public static ServiceInterface getSHSService(Context context) {
        ServiceInterface service = null;
        try {
            service = ServiceStub.asInterface(
                    (IBinder) XposedHelpers.callStaticMethod(
                            serviceManagerClass,
                            "getService", new Class[]{
                                    String.class
                            },
                            new Object[]{
                                    "user.ElrerelHelper-Service"
                            }));
            // This check only logs: null means the name is not registered, and a non-null binder
            // that fails the ping is still returned.
            if (service == null || !service.asBinder().pingBinder()) {
                XposedBridge.log(AppConstants.LOG_PREFIX + "SHSService is not running");
            }
        } catch (Exception ex) {
            XposedBridge.log(AppConstants.LOG_PREFIX + "Error Retrieving SHSService" + ex.toString());

            ex.printStackTrace();
            service = null;
        }


        return service;
    }

    public static void onLoadPackage(XC_LoadPackage.LoadPackageParam loadPackageParam) {


        serviceManagerClass = XposedHelpers.findClass(
                "android.os.ServiceManager",
                loadPackageParam.classLoader);

        if (loadPackageParam.packageName.equals("android")) {
            Class activityManagerServiceClass = XposedHelpers.findClass(
                    "com.android.server.am.ActivityManagerService",
                    loadPackageParam.classLoader);

            XposedBridge.hookAllMethods(activityManagerServiceClass, "finishBooting", new ServiceHook());
        }

    }

    public static Object getWindowManager() {
        Class serviceManager = XposedHelpers.findClass("android.os.ServiceManager", null);
        // Looks up the window service binder and turns it into an IWindowManager with its
        // Stub.asInterface, so its methods can be called reflectively.
        IBinder binder = (IBinder) XposedHelpers.callStaticMethod(serviceManager, "getService", new Object[]{"window"});
        Class windowManagerStub = XposedHelpers.findClass("android.view.IWindowManager$Stub", null);
        return XposedHelpers.callStaticMethod(windowManagerStub, "asInterface", new Class[]{IBinder.class}, binder);
    }

    @Override
    public int getFocusedTask() {
        return focusedTaskId;
    }

    @Override
    public void removeTask(int taskId, int flag) {
        if (activityManager == null) {
            activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        }
        // The ActivityManager is fetched lazily and reused; removeTask is reached by reflection
        // with the two boxed ints.
        XposedHelpers.callMethod(activityManager, "removeTask", new Object[]{taskId, flag});
    }

    @Override
    public void setFocusedApp(IBinder appToken, int taskId) {
        // Clearing the caller's identity makes the window and activity manager calls below run as
        // this process rather than as the remote caller.
        long callingIdentity = Binder.clearCallingIdentity();
        if (windowManager == null) {
            windowManager = getWindowManager();
        }
        if (activityManager == null) {
            activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        }
        try {
            // A focus failure is only logged; the task id is still stored and the task is still
            // moved to the front.
            XposedHelpers.callMethod(windowManager, "setFocusedApp", new Class[]{IBinder.class, Boolean.class}, appToken, false);
        } catch (Throwable e) {
            XposedBridge.log(AppConstants.LOG_PREFIX + "Cannot change App Focus");
            XposedBridge.log(e);
            Log.d("test1", AppConstants.LOG_PREFIX + "Cannot change App Focus", e);
        }

        this.focusedTaskId = taskId;
        try {
            activityManager.moveTaskToFront(taskId,
                    ActivityManager.MOVE_TASK_NO_USER_ACTION);
        } catch (Exception e) {
            XposedBridge.log(AppConstants.LOG_PREFIX + "Cannot move task to front");
            XposedBridge.log(e);
            Log.e("test1", AppConstants.LOG_PREFIX + "Cannot move task to front", e);
        }
        // Both calls above catch their own failures, so the identity is restored after logged
        // errors too.
        Binder.restoreCallingIdentity(callingIdentity);
    }
}
