package com.elrerel.helper.hooks.ipc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.elrerel.helper.FreshProcess;
import com.elrerel.helper.MainXposed;
import com.elrerel.helper.XposedStart;
import com.elrerel.helper.helpers.WindowStateHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowServiceRegistry.class)
public class HelperServiceTest {

    /** The activity manager's part: what ServiceHook reads from it once it has booted */
    static class BootedActivityManager {
        final Context mContext = RuntimeEnvironment.getApplication();
    }

    @Before
    public void bootTheSystemServer() throws Exception {
        FreshProcess.start(WindowStateHelper.class, MainXposed.class, HelperService.class,
                XposedBridge.class, XposedHelpers.class, ShadowServiceRegistry.class);
        XposedStart.initZygote();
        HelperService.onLoadPackage(XposedStart.packageParam("android"));
        // the real activity manager can't boot here: its hooked finishBooting is played
        XC_MethodHook.MethodHookParam param = new XC_MethodHook.MethodHookParam();
        param.thisObject = new BootedActivityManager();
        new ServiceHook().afterHookedMethod(param);
    }

    @Test
    public void theRegisteredServiceIsFoundAndCarriesItsCallsThroughAParcel() throws Exception {
        ServiceInterface service = HelperService.getSHSService(RuntimeEnvironment.getApplication());
        assertNotNull(service);
        ServiceProxy proxy = new ServiceProxy(service.asBinder());
        proxy.setFocusedApp(new Binder(), 7);
        assertEquals(7, proxy.getFocusedTask());
        assertEquals(7, service.getFocusedTask());
    }

    @Test
    public void aTouchOnAFloatingAppReportsItsTaskAsTheFocusedOne() throws Throwable {
        XposedStart.install("com.example.clock", "Clock");
        XposedStart.whitelist("com.example.clock");
        XposedStart.loadModule("com.example.clock");
        Activity activity = XposedStart.launch("com.example.clock",
                new Intent(Intent.ACTION_MAIN).addCategory("FLAG_FLOATING_WINDOW"));
        long now = SystemClock.uptimeMillis();
        XposedBridge.dispatch(Activity.class.getDeclaredMethod("dispatchTouchEvent", MotionEvent.class), activity,
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ServiceInterface service = HelperService.getSHSService(activity);
        assertEquals(activity.getTaskId(), service.getFocusedTask());
        assertSame(service, ServiceStub.asInterface(service.asBinder()));
    }
}
