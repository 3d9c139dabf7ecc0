/*
 * After ActivityManagerService finishes booting, builds a HelperService from that object's
 * mContext and registers it with ServiceManager under the name that getSHSService looks up.
 */
package com.elrerel.helper.hooks.ipc;

import android.content.Context;
import android.os.IBinder;

import com.elrerel.helper.AppConstants;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

// SHS main hook
final class ServiceHook extends XC_MethodHook {
    @Override
    protected void afterHookedMethod(MethodHookParam param) {
        // hookAllMethods hooks every finishBooting overload, so this flag limits registration to
        // one time; a failure leaves it false, and a later call retries.
        if (!HelperService.hooksInstalled) {
            try {
                Context context = (Context) XposedHelpers.getObjectField(param.thisObject, "mContext");
                HelperService helperService = new HelperService(context);
                XposedHelpers.callStaticMethod(
                        HelperService.serviceManagerClass,
                        "addService", new Class[]{
                                String.class,
                                IBinder.class
                        },
                        "user.ElrerelHelper-Service", helperService);
                HelperService.hooksInstalled = true;
            } catch (Throwable t) {
                XposedBridge.log(AppConstants.LOG_PREFIX + "Error hooking ActivityManagerService");
                t.printStackTrace();
            }
        }
    }
}
