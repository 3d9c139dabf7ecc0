/*
 * Robolectric tests for the floating launcher service. Setup whitelists two installed apps and one
 * missing app, starts FloatWindowService and waits for its small button window. Each test reads
 * the views attached to the shadow window manager: tapping the newest one opens the big grid view,
 * and tapping a grid item either launches the app at once or first asks for a window position.
 * Teardown removes the big view and sends a stop intent, so each test starts with no windows. One
 * test also runs the Xposed module in a fresh process to check where the launched window is
 * placed.
 */
package com.elrerel.helper.preferences;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.elrerel.helper.AppConstants;
import com.elrerel.helper.FreshProcess;
import com.elrerel.helper.MainXposed;
import com.elrerel.helper.XposedStart;
import com.elrerel.helper.helpers.FloatWindowManager;
import com.elrerel.helper.helpers.WindowStateHelper;
import com.elrerel.helper.hooks.ipc.HelperService;
import com.elrerel.helper.preferences.service.FloatWindowService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.Set;

import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import static com.elrerel.helper.TestApps.install;
import static com.elrerel.helper.TestApps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {
    static final String CLOCK = "com.example.clock";
    static final String NOTES = "com.example.notes";
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so that the landscape test can pass configuration changes to the running service.
     */
    ServiceController<FloatWindowService> service;

    @Before
    public void showButton() throws Exception {
        install(CLOCK, "Clock");
        install("com.example.notes", "Notes");
        // The missing package com.example.gone is whitelisted on purpose, to check that it is
        // neither shown nor kept.
        app.getSharedPreferences(AppConstants.WHITELIST_PREFS_NAME, 0).edit()
                .putBoolean(CLOCK, true).putBoolean("com.example.notes", true)
                .putBoolean("com.example.gone", true).commit();
        // The small button is added asynchronously, hence the poll that follows.
        service = Robolectric.buildService(FloatWindowService.class).create().startCommand(0, 1);
        waitFor(FloatWindowManager::isSmallViewShowing);
    }

    @After
    public void stop() throws Exception {
        FloatWindowManager.removeBigView(app);
        // The service is stopped by a start command whose intent carries the boolean extra stop,
        // not by destroying the controller.
        Robolectric.buildService(FloatWindowService.class, new Intent().putExtra("stop", true))
                .create().startCommand(0, 2);
        waitFor(() -> !FloatWindowManager.isSmallViewShowing());
    }

    /**
     * Returns the views attached through the window manager in the order they were added; index 0
     * is the small button.
     */
    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private FloatWindowBigView openBigView() {
        // Clicks the newest window, which is the small button whenever no big view is open, and
        // expects the big view to become the newest.
        windows().get(windows().size() - 1).performClick();
        View last = windows().get(windows().size() - 1);
        assertTrue(last instanceof FloatWindowBigView);
        return (FloatWindowBigView) last;
    }

    private static GridView grid(FloatWindowBigView bigView) {
        return (GridView) bigView.findViewById(com.elrerel.helper.R.id.y);
    }

    private static void tap(GridView grid, String pkg) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Grid items are package-name strings. The item is clicked by position, with its
            // position also passed as the row id.
            if (grid.getAdapter().getItem(i).equals(pkg)) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            }
        }
    }

    private Intent launched() {
        // Each call consumes the next started activity intent, so successive calls return
        // successive launches.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theButtonOpensTheInstalledWhitelistedAppsFloatingAtAChosenPosition() throws Exception {
        FloatWindowBigView bigView = openBigView();
        GridView grid = grid(bigView);
        // Only the two installed apps get cells; com.example.gone is skipped.
        assertEquals(2, grid.getAdapter().getCount());
        // Loading the grid also deleted the missing package's key from the whitelist preferences.
        assertEquals(Set.of(CLOCK, "com.example.notes"),
                app.getSharedPreferences(AppConstants.WHITELIST_PREFS_NAME, 0).getAll().keySet());

        tap(grid, CLOCK);
        assertTrue(bigView.dialog.isShowing());
        // Position button 5 stands for Gravity.CENTER, as the stored value checked below shows.
        bigView.buttons.get(5).performClick();
        bigView.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !bigView.dialog.isShowing());

        SharedPreferences main = app.getSharedPreferences(AppConstants.MAIN_PREFS_NAME, 0);
        // The chosen position is stored per app, under the package name followed by
        // window_temp_gravity.
        assertEquals(Gravity.CENTER, main.getInt(CLOCK + "window_temp_gravity", -1));
        Intent intent = launched();
        assertEquals(CLOCK, intent.getComponent().getPackageName());
        assertTrue(intent.hasCategory("FLAG_FLOATING_WINDOW"));
        assertTrue(intent.hasCategory("FLAG_TEMP_WINDOW"));
        // Launching an app closes the big view.
        assertFalse(windows().contains(bigView));

        FloatWindowBigView second = openBigView();
        GridView secondGrid = grid(second);
        View row = secondGrid.getAdapter().getView(0, null, secondGrid);
        // A long press opens a kill dialog titled with the row's label. It uses a toast window
        // type so that it can show from a service.
        secondGrid.getOnItemLongClickListener().onItemLongClick(secondGrid, row, 0, 0);
        AlertDialog kill = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(kill.isShowing());
        assertEquals(((TextView) row.findViewById(com.elrerel.helper.R.id.d)).getText(),
                shadowOf(kill).getTitle().toString());
        assertEquals(WindowManager.LayoutParams.TYPE_TOAST, kill.getWindow().getAttributes().type);

        // an app removed while the grid is open still gets a row
        shadowOf(app.getPackageManager()).removePackage((String) secondGrid.getAdapter().getItem(0));
        assertNotNull(secondGrid.getAdapter().getView(0, null, secondGrid));
    }

    /** Picks a position for an app in the launcher, or none (-1), then confirms or cancels it. */
    private void choose(String pkg, int button, int dialogButton) throws InterruptedException {
        FloatWindowBigView bigView = openBigView();
        tap(grid(bigView), pkg);
        if (button >= 0) {
            bigView.buttons.get(button).performClick();
        }
        bigView.dialog.getButton(dialogButton).performClick();
        waitFor(() -> !bigView.dialog.isShowing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theChosenPositionPlacesTheWindowAndACancelledOneIsForgotten() throws Throwable {
        FreshProcess.start(WindowStateHelper.class, MainXposed.class, HelperService.class,
                XposedBridge.class, XposedHelpers.class);
        XposedStart.initZygote();
        // The screen is 360dp by 640dp at xhdpi, so 720 by 1280 pixels. Button 3 places the
        // clock's window flush right at the top: x is 720 minus the width, y is 0.
        choose(CLOCK, 3, DialogInterface.BUTTON_POSITIVE);
        // the app's new process loads the module after the choice
        new MainXposed().handleLoadPackage(XposedStart.packageParam(CLOCK));
        WindowManager.LayoutParams params = XposedStart.launch(CLOCK, launched()).getWindow().getAttributes();
        assertEquals(720 - params.width, params.x);
        assertEquals(0, params.y);

        choose(NOTES, 3, DialogInterface.BUTTON_NEGATIVE);
        // The notes choice is first cancelled, then confirmed with no position, so its window must
        // come out centred as if nothing had been chosen.
        choose(NOTES, -1, DialogInterface.BUTTON_POSITIVE);
        FreshProcess.start(WindowStateHelper.class, MainXposed.class, HelperService.class,
                XposedBridge.class, XposedHelpers.class);
        // the clock kept its window's place in its own data, which the apps share here
        app.getSharedPreferences(AppConstants.PACKAGE_NAME, 0).edit().clear().commit();
        XposedStart.loadModule(NOTES);
        params = XposedStart.launch(NOTES, launched()).getWindow().getAttributes();
        // Centred means, for example, that a 400 by 600 window gets x = (720 - 400) / 2 = 160 and
        // y = (1280 - 600) / 2 = 340.
        assertEquals((720 - params.width) / 2, params.x);
        assertEquals((1280 - params.height) / 2, params.y);
    }

    @Test
    public void anAppThatIsNotMovableOpensAtOnceAndATouchOutsideClosesTheView() {
        // With window_movable off for notes, a tap launches it without creating the position
        // dialog.
        app.getSharedPreferences(AppConstants.MAIN_PREFS_NAME, 0).edit()
                .putBoolean("com.example.noteswindow_movable", false).commit();
        FloatWindowBigView bigView = openBigView();
        tap(grid(bigView), "com.example.notes");
        assertNull(bigView.dialog);
        assertEquals("com.example.notes", launched().getComponent().getPackageName());

        FloatWindowBigView second = openBigView();
        long now = SystemClock.uptimeMillis();
        // A touch at -10, -10 lies outside the big view and removes it from the window manager.
        second.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, -10, -10, 0));
        assertFalse(windows().contains(second));
    }

    @Test
    public void theButtonFadesInLandscape() {
        Configuration landscape = new Configuration(app.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The small button drops to half opacity in landscape and returns to full opacity in
        // portrait.
        service.get().onConfigurationChanged(landscape);
        assertEquals(0.5f, windows().get(0).getAlpha(), 0.0f);
        landscape.orientation = Configuration.ORIENTATION_PORTRAIT;
        service.get().onConfigurationChanged(landscape);
        assertEquals(1.0f, windows().get(0).getAlpha(), 0.0f);
    }
}
