/*
 * Tests the module's hooks in the system server by running server methods through
 * XposedBridge.dispatch, so that the installed hooks run around each call. Setup resets statics,
 * runs the zygote start, builds a WindowHookInstaller for the "android" package, and hooks
 * setAppStartingWindow on the local StartingWindows class. The helpers create records through the
 * hooked ActivityRecord constructor and call methods by name. The tests compare a plain launch
 * with one that carries the floating category.
 */
package com.elrerel.helper.hooks;

import android.content.ComponentName;
import android.content.Intent;

import com.android.server.am.ActivityRecord;
import com.android.server.am.ActivityStack;
import com.android.server.am.ActivityStackSupervisor;
import com.android.server.am.LegacyProcessRecord;
import com.elrerel.helper.AppConstants;
import com.elrerel.helper.FreshProcess;
import com.elrerel.helper.MainXposed;
import com.elrerel.helper.XposedStart;
import com.elrerel.helper.helpers.WindowStateHelper;
import com.elrerel.helper.hooks.ipc.HelperService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Member;

import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The hooks in the system server, run through the stand-in's dispatch on stand-ins of the server's
 * records, which this machine's framework classes lack.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerHooksTest {
    /**
     * Built in setup for the "android" package and passed to the AppStartingWindowHook.
     */
    WindowHookInstaller installer;

    /** A member of the system server where the WindowManagerService of this version has none */
    public static class StartingWindows {
        /**
         * Only the real method body sets this, so it stays false when a hook skips the call.
         */
        public boolean shown;

        public void setAppStartingWindow(String packageName) {
            shown = true;
        }
    }

    @Before
    public void loadIntoTheSystemServer() throws Exception {
        FreshProcess.start(WindowStateHelper.class, MainXposed.class, HelperService.class,
                XposedBridge.class, XposedHelpers.class);
        XposedStart.initZygote();
        installer = new WindowHookInstaller(XposedStart.packageParam("android"));
        // Hooks every method named setAppStartingWindow on the local class, so a test can see
        // whether the hook lets the call through.
        XposedBridge.hookAllMethods(StartingWindows.class, "setAppStartingWindow", new AppStartingWindowHook(installer));
    }

    private static ActivityRecord start(String packageName, boolean floating) throws Throwable {
        Intent intent = new Intent().setComponent(new ComponentName(packageName, packageName + ".Main"));
        if (floating) {
            intent.addCategory("FLAG_FLOATING_WINDOW");
        }
        // The constructor is dispatched with a null target so that the constructor hooks run; a
        // record whose intent carries the floating category comes out not fullscreen.
        return (ActivityRecord) XposedBridge.dispatch(ActivityRecord.class.getConstructor(Intent.class), null, intent);
    }

    private static Object call(Object target, String name, Object... args) throws Throwable {
        // Takes the first declared method with that name, so overloads are not told apart;
        // dispatch runs the hooks around it.
        for (Member method : target.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                return XposedBridge.dispatch(method, target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    @Test
    public void eachServerHookChangesOnlyTheFloatingLaunch() throws Throwable {
        ActivityStack stack = new ActivityStack();
        ActivityStackSupervisor supervisor = new ActivityStackSupervisor();
        StartingWindows startingWindows = new StartingWindows();

        ActivityRecord plain = start("com.example.mail", false);
        call(supervisor, "moveHomeStack", true);
        call(startingWindows, "setAppStartingWindow", "com.example.mail");
        // For a plain launch every call keeps its normal effect: the record is fullscreen, the
        // home stack moves to the front, and the starting window is shown.
        assertTrue(plain.fullscreen);
        assertTrue(supervisor.homeInFront);
        assertTrue(startingWindows.shown);

        ActivityRecord floating = start("com.example.clock", true);
        // Cleared so that the next assertion reflects only the call made for the floating launch.
        startingWindows.shown = false;
        call(supervisor, "moveHomeStack", true);
        call(startingWindows, "setAppStartingWindow", "com.example.clock");
        // Once a floating record exists, the hooks keep it from being fullscreen, stop the home
        // stack from moving to the front, and skip the starting window for the clock package.
        assertFalse(floating.fullscreen);
        assertFalse(supervisor.homeInFront);
        assertFalse(startingWindows.shown);

        for (ActivityRecord record : new ActivityRecord[] {plain, floating}) {
            for (String method : new String[] {"startActivityLocked", "topRunningActivityLocked", "resumeTopActivityLocked"}) {
                // Before each stack method runs, the record is reset to fullscreen and put on top
                // of the stack, so the assertion sees only that method's hook: fullscreen stays
                // true for the plain record and turns false for the floating one.
                record.fullscreen = true;
                stack.top = record;
                // topRunningActivityLocked takes no arguments, startActivityLocked takes the
                // record and a boolean, and resumeTopActivityLocked takes the record alone.
                call(stack, method, method.startsWith("top") ? new Object[0]
                        : method.startsWith("start") ? new Object[] {record, true} : new Object[] {record});
                assertEquals(method, record == plain, record.fullscreen);
            }
        }
    }

    @Test
    public void anAppWithPreventKillingKeepsItsProcessInTheForeground() throws Throwable {
        // The key is the package name joined to prevent_killing, the same prefix scheme the window
        // settings use.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppConstants.MAIN_PREFS_NAME, 0).edit()
                .putBoolean("com.example.clockprevent_killing", true).commit();
        LegacyProcessRecord clock = new LegacyProcessRecord();
        LegacyProcessRecord mail = new LegacyProcessRecord();
        ActivityStackSupervisor supervisor = new ActivityStackSupervisor();
        call(supervisor, "realStartActivityLocked", start("com.example.clock", false), clock);
        call(supervisor, "realStartActivityLocked", start("com.example.mail", false), mail);
        // Only the clock process, which has the setting, gets a maxAdj of 0; the mail process,
        // which doesn't, must show 1001.
        assertEquals(0, clock.maxAdj);
        assertEquals(1001, mail.maxAdj);
    }
}
