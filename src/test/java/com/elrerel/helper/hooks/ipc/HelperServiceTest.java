/*
 * Tests the helper service that the module registers in the system server, and how apps reach it.
 * Setup resets statics, including those of the shadow service registry this test installs, and
 * loads the module into "android". It then dispatches finishBooting on an activity manager made
 * without running its constructor, so the hook on that method runs. The tests look the service up,
 * call it through a proxy over its binder, and check that a touch in a floating app reports that
 * app's task.
 */
package com.elrerel.helper.hooks.ipc;

import android.app.Activity;
import android.content.Intent;
import android.os.Binder;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.android.server.am.ActivityManagerService;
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

import java.lang.reflect.Field;

import sun.misc.Unsafe;

import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowServiceRegistry.class)
public class HelperServiceTest {

    @Before
    public void bootTheSystemServer() throws Throwable {
        FreshProcess.start(WindowStateHelper.class, MainXposed.class, HelperService.class,
                XposedBridge.class, XposedHelpers.class, ShadowServiceRegistry.class);
        // The module must be loaded before finishBooting is dispatched, so that its hook on that
        // method is in place.
        XposedStart.loadModule("android");
        // the activity manager's constructor starts the whole server, which can't run here
        Field unsafe = Unsafe.class.getDeclaredField("theUnsafe");
        unsafe.setAccessible(true);
        // allocateInstance creates the object with every field at its default and no constructor
        // run; mContext is the one field the test fills in afterwards.
        ActivityManagerService manager = (ActivityManagerService) ((Unsafe) unsafe.get(null))
                .allocateInstance(ActivityManagerService.class);
        XposedHelpers.setObjectField(manager, "mContext", RuntimeEnvironment.getApplication());
        XposedBridge.dispatch(ActivityManagerService.class.getDeclaredMethod("finishBooting"), manager);
    }

    @Test
    public void theRegisteredServiceIsFoundAndCarriesItsCallsThroughAParcel() throws Exception {
        ServiceInterface service = HelperService.getSHSService(RuntimeEnvironment.getApplication());
        assertNotNull(service);
        // Calls through the proxy travel over the binder as parcels; a value set through the proxy
        // is read back both through the proxy and directly on the service.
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
        ServiceInterface service = HelperService.getSHSService(activity);
        // The focused task is set to a different id first, so the assertion can only pass if the
        // touch reports the activity's own task.
        service.setFocusedApp(new Binder(), activity.getTaskId() + 1);
        long now = SystemClock.uptimeMillis();
        // Dispatching dispatchTouchEvent runs the module's touch hook on the floating activity.
        XposedBridge.dispatch(Activity.class.getDeclaredMethod("dispatchTouchEvent", MotionEvent.class), activity,
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(activity.getTaskId(), service.getFocusedTask());
        // asInterface on the service's own binder must return that same service object, not a new
        // proxy.
        assertSame(service, ServiceStub.asInterface(service.asBinder()));
    }
}
