/*
 * Tests the window hooks that the module installs into an app process, on a screen that the
 * qualifiers make 720x1280 pixels. Setup resets statics and installs the clock and mail apps. Each
 * test stores settings, whitelists apps and loads the module into a package. It then either
 * launches an activity with the floating category or dispatches framework methods through
 * XposedBridge, so that the hooks run. The checks read the window's layout params, the intents'
 * categories and extras, the requested orientation and the display metrics.
 */
package com.elrerel.helper.hooks;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;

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
import org.robolectric.annotation.Config;

import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import static com.elrerel.helper.XposedStart.launch;
import static com.elrerel.helper.XposedStart.loadModule;
import static com.elrerel.helper.XposedStart.whitelist;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The module loaded as Xposed loads it, on a 720x1280 screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WindowHooksTest {
    static final String CLOCK = "com.example.clock";
    static final String MAIL = "com.example.mail";

    @Before
    public void newProcess() throws Exception {
        // Resetting the statics first keeps one test's loaded module and floating state from
        // leaking into the next test.
        FreshProcess.start(WindowStateHelper.class, MainXposed.class, HelperService.class,
                XposedBridge.class, XposedHelpers.class);
        XposedStart.install(CLOCK, "Clock");
        XposedStart.install(MAIL, "Mail");
    }

    private static SharedPreferences.Editor settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(AppConstants.MAIN_PREFS_NAME, 0).edit();
    }

    /**
     * The FLAG_FLOATING_WINDOW category is what asks the hooks for a floating window.
     */
    private static Activity launchFloating(String packageName) throws Throwable {
        return launch(packageName, new Intent(Intent.ACTION_MAIN).addCategory("FLAG_FLOATING_WINDOW"));
    }

    @Test
    public void aFloatingActivityGetsItsSizeCentredWithLeftTopGravity() throws Throwable {
        whitelist(CLOCK);
        settings().putInt(CLOCK + "window_portrait_width", 400).putInt(CLOCK + "window_portrait_height", 600).commit();
        loadModule(CLOCK);
        Activity activity = launchFloating(CLOCK);

        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        assertEquals(400, params.width);
        assertEquals(600, params.height);
        // The window is centred: x = (720 - 400) / 2 = 160 and y = (1280 - 600) / 2 = 340.
        // LEFT|TOP gravity makes x and y count from the top-left corner.
        assertEquals((720 - 400) / 2, params.x);
        assertEquals((1280 - 600) / 2, params.y);
        assertEquals(Gravity.LEFT | Gravity.TOP, params.gravity);
        assertTrue(XposedHelpers.getAdditionalInstanceField(activity, "Elrerel-MOVABLE") != null);
    }

    @Test
    public void aBlacklistedAppGetsNoWindowHooks() throws Throwable {
        whitelist(CLOCK);
        // The blacklist lives in its own preferences file, keyed by the bare package name. It
        // outweighs the whitelist, so the activity keeps MATCH_PARENT width and gets no overlay.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppConstants.BLACKLIST_PREFS_NAME, 0)
                .edit().putBoolean(CLOCK, true).commit();
        loadModule(CLOCK);
        Activity activity = launchFloating(CLOCK);

        assertFalse(WindowStateHelper.isFloating());
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, activity.getWindow().getAttributes().width);
        assertNull(XposedHelpers.getAdditionalInstanceField(activity, "Elrerel-MOVABLE"));
    }

    @Test
    public void aLauncherOpensFloatingEnabledAppsAsParallelWindowsWithTheirGravity() throws Throwable {
        whitelist(CLOCK);
        whitelist(MAIL);
        settings().putBoolean(CLOCK + "floating_enabled", true).putInt(CLOCK + "window_gravity", Gravity.CENTER).commit();
        // Here the module is loaded into a launcher package, so the hooks under test are the ones
        // that rewrite the intents this launcher starts.
        loadModule("com.android.launcher3");

        Intent clock = new Intent().setComponent(new ComponentName(CLOCK, XposedStart.AppActivity.class.getName()));
        Intent mail = new Intent().setComponent(new ComponentName(MAIL, XposedStart.AppActivity.class.getName()));
        for (Intent intent : new Intent[] {clock, mail}) {
            // newActivity is dispatched for each intent. The hooks change the intent objects in
            // place, which is why the test reads clock and mail afterwards.
            XposedBridge.dispatch(Instrumentation.class.getDeclaredMethod("newActivity", ClassLoader.class,
                    String.class, Intent.class), new Instrumentation(), getClass().getClassLoader(),
                    XposedStart.AppActivity.class.getName(), intent);
        }
        assertTrue(clock.hasCategory("FLAG_FLOATING_WINDOW"));
        assertTrue(clock.hasCategory("FLAG_PARALLEL_WINDOW"));
        assertEquals(Gravity.CENTER, clock.getIntExtra("window_gravity", -1));
        // Mail has no floating_enabled setting, so its intent comes out with no categories at all
        // and with no gravity extra.
        assertNull(mail.getCategories());
        assertFalse(mail.hasExtra("window_gravity"));
    }

    @Test
    public void aFloatingAppGetsItsOrientationItsDpiAndMetricsClampedToItsWindow() throws Throwable {
        whitelist(CLOCK);
        // app_orientation has no package prefix, and its value "1" picks
        // AppConstants.ORIENTATIONS[1]. The stored width of 2000 pixels is wider than the
        // 720-pixel screen.
        settings().putString("app_orientation", "1").putInt(CLOCK + "app_dpi", 480)
                .putInt(CLOCK + "window_portrait_width", 2000).commit();
        loadModule(CLOCK);
        Activity activity = launchFloating(CLOCK);
        // The stored 2000 is clamped to the screen width of 720.
        assertEquals(720, activity.getWindow().getAttributes().width);

        // The app's own landscape request is replaced by the stored orientation. After
        // setRequestedOrientation on the helper records landscape, a later request for portrait
        // still leaves landscape in place.
        XposedBridge.dispatch(Activity.class.getDeclaredMethod("setRequestedOrientation", int.class),
                activity, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        assertEquals(AppConstants.ORIENTATIONS[1], activity.getRequestedOrientation());
        WindowStateHelper.setRequestedOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        XposedBridge.dispatch(Activity.class.getDeclaredMethod("setRequestedOrientation", int.class),
                activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        DisplayMetrics metrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        XposedBridge.dispatch(Display.class.getDeclaredMethod("getMetrics", DisplayMetrics.class), display, metrics);
        // The metrics carry the app's dpi, so density = 480 / 160 = 3.0, and the width is clamped
        // to the window's 720.
        assertEquals(480, metrics.densityDpi);
        assertEquals(3.0f, metrics.density, 0.0f);
        assertEquals(720, metrics.widthPixels);
        assertEquals(960, metrics.heightPixels);
    }
}
