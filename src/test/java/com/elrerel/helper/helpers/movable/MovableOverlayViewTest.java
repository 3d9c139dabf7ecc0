/*
 * Tests the overlay of a floating window in an app that the module is loaded into. Setup resets
 * static state, then installs and whitelists the clock app with a 400x600 portrait window. launch
 * loads the module and starts the activity with the floating category, and reads the overlay from
 * the activity's additional instance field. The tests drive the overlay's title bar, buttons and
 * extra-action menu, then check the window's layout params, the stored position and the bar's
 * colours.
 */
package com.elrerel.helper.helpers.movable;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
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
import org.robolectric.shadows.ShadowPopupMenu;

import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The overlay of a floating window, in an app that the module is loaded into. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MovableOverlayViewTest {
    static final String CLOCK = "com.example.clock";
    /**
     * Set by launch and read by window(); it stays null until a test calls launch.
     */
    Activity activity;

    @Before
    public void newProcess() throws Exception {
        // Resetting the statics first makes each test start as a new process, so a module loaded
        // by an earlier test doesn't carry over.
        FreshProcess.start(WindowStateHelper.class, MainXposed.class, HelperService.class,
                XposedBridge.class, XposedHelpers.class);
        XposedStart.install(CLOCK, "Clock");
        XposedStart.whitelist(CLOCK);
        // Per-app settings are keyed by the package name followed by the setting name, e.g.
        // com.example.clockwindow_portrait_width.
        settings().putInt(CLOCK + "window_portrait_width", 400).putInt(CLOCK + "window_portrait_height", 600).commit();
    }

    private static SharedPreferences.Editor settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(AppConstants.MAIN_PREFS_NAME, 0).edit();
    }

    private MovableOverlayView launch() throws Throwable {
        // The module has to be loaded before the launch so that its hooks are in place when the
        // activity and its window are created.
        XposedStart.loadModule(CLOCK);
        activity = XposedStart.launch(CLOCK, new Intent(Intent.ACTION_MAIN).addCategory("FLAG_FLOATING_WINDOW"));
        return (MovableOverlayView) XposedHelpers.getAdditionalInstanceField(activity, "Elrerel-MOVABLE");
    }

    private WindowManager.LayoutParams window() {
        return activity.getWindow().getAttributes();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time and the event time are both now, and metaState is 0; the event goes
        // through the view's normal touch dispatch.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void theBarShowsTheLabelMovesTheWindowAndMaximizesIt() throws Throwable {
        MovableOverlayView overlay = launch();
        assertEquals("Clock", overlay.titleTextView.getText().toString());

        // The 400x600 window starts centred on the 720x1280 screen at (160, 340). Dragging from
        // (100, 10) to (150, 70) moves it by (50, 60), to (210, 400).
        touch(overlay.titleBarLayout, MotionEvent.ACTION_DOWN, 100, 10);
        touch(overlay.titleBarLayout, MotionEvent.ACTION_MOVE, 150, 70);
        assertEquals(160 + 50, window().x);
        assertEquals(340 + 60, window().y);
        // The new position is also saved in the preferences named by the module's package, with
        // the same x and y as the window.
        SharedPreferences stored = activity.getSharedPreferences(AppConstants.PACKAGE_NAME, 0);
        assertEquals(210, stored.getInt("Elrerel-X", 0));
        assertEquals(400, stored.getInt("Elrerel-Y", 0));

        // The middle button toggles maximize: the first click fills the screen, and the second
        // restores the configured 400x600.
        overlay.middleButton.performClick();
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, window().width);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, window().height);
        overlay.middleButton.performClick();
        assertEquals(400, window().width);
        assertEquals(600, window().height);
    }

    @Test
    public void aTintSetForTheAppColoursTheBarWithReadableIcons() throws Throwable {
        // With automatic tint off, the fixed hex colour is used; a white bar gets black text so
        // the text stays readable.
        settings().putBoolean(CLOCK + "window_tinted_auto_enabled", false)
                .putString(CLOCK + "window_titlebar_color", "FFFFFF").commit();
        MovableOverlayView overlay = launch();
        assertEquals(Color.WHITE, ((ColorDrawable) overlay.titleBarLayout.getBackground()).getColor());
        assertEquals(Color.BLACK, overlay.titleTextView.getCurrentTextColor());
    }

    @Test
    public void withoutTintTheBarIsDarkGreyWithReadableText() throws Throwable {
        // With tinting turned off, the bar falls back to #303030 and the text becomes white.
        settings().putBoolean(CLOCK + "window_tinted_title_enabled", false).commit();
        MovableOverlayView overlay = launch();
        assertEquals(Color.parseColor("#303030"), ((ColorDrawable) overlay.titleBarLayout.getBackground()).getColor());
        assertEquals(Color.WHITE, overlay.titleTextView.getCurrentTextColor());
    }

    @Test
    public void aTitleBarHiddenInTheSettingsIsNotShown() throws Throwable {
        // Unlike the per-app keys, this key carries no package prefix.
        settings().putBoolean("window_hide_titlebar", true).commit();
        assertEquals(View.GONE, launch().titleBarLayout.getVisibility());
    }

    @Test
    public void withAutomaticTintTheBarTakesTheAppsOwnColour() throws Throwable {
        // No tint settings are stored here, so the bar must match colorPrimary resolved from the
        // activity's own theme.
        MovableOverlayView overlay = launch();
        TypedValue colorPrimary = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.colorPrimary, colorPrimary, true);
        assertEquals(colorPrimary.data, ((ColorDrawable) overlay.titleBarLayout.getBackground()).getColor());
    }

    @Test
    public void theExtraActionsCentreFadeAndHideTheTitleBar() throws Throwable {
        MovableOverlayView overlay = launch();
        // The window is moved to the corner first, so the check shows that action 1 really
        // recentres it, at (160, 340).
        WindowStateHelper.setPosition(0, 0);
        pick(overlay, 1);
        assertEquals(160, window().x);
        assertEquals(340, window().y);

        // Action 2 toggles the window's alpha between 0.5 and fully opaque.
        pick(overlay, 2);
        assertEquals(0.5f, window().alpha, 0.0f);
        pick(overlay, 2);
        assertEquals(1.0f, window().alpha, 0.0f);

        // Action 3 hides the title bar. The overlay is then shown again from the helper's state,
        // and the bar must stay gone.
        pick(overlay, 3);
        WindowStateHelper.showMovableOverlay(activity.getWindow());
        assertFalse(WindowStateHelper.isTitleBarShown());
        assertEquals(View.GONE, overlay.titleBarLayout.getVisibility());
    }

    /** Picks an action from the extra button's menu. */
    private static void pick(MovableOverlayView overlay, int id) {
        overlay.extraButton.performClick();
        // The click must come first, because ShadowPopupMenu keeps only the latest popup shown;
        // the action runs by its item id.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(id, 0);
    }
}
