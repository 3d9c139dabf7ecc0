/*
 * Robolectric tests for the whitelist screen and the per-app settings it opens. Three fake apps
 * are installed before each test. The activity is built and polled until the picker holds four
 * entries, and the picker's ticks are confirmed into the whitelist and the main preferences. A row
 * opens AppSetActivity through its intent. Its AppSettingsFragment is then checked: which
 * preferences each switch turns on or off, and how gravity and size are stored.
 */
package com.elrerel.helper.preferences;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.SwitchPreference;
import android.view.Gravity;
import android.view.Menu;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListAdapter;

import com.elrerel.helper.AppConstants;
import com.elrerel.helper.R;
import com.elrerel.helper.preferences.adapter.AppEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;

import static com.elrerel.helper.TestApps.install;
import static com.elrerel.helper.TestApps.row;
import static com.elrerel.helper.TestApps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WhitelistActivityTest {
    static final String CLOCK = "com.example.clock";

    @Before
    public void installApps() {
        install("com.example.notes", "Notes");
        install("com.example.mail", "Mail");
        install(CLOCK, "Clock");
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    private static WhitelistActivity start() throws InterruptedException {
        WhitelistActivity activity = Robolectric.buildActivity(WhitelistActivity.class).setup().get();
        // Four entries: the three installed apps plus the module's own package.
        waitFor(() -> activity.adapter.getCount() == 4);
        return activity;
    }

    /** Ticks a row's main box, and its floating box where asked, as a user would. */
    private static void tick(WhitelistActivity activity, String pkg, boolean floating) {
        // A row view is built from the adapter and its boxes are ticked, which records the
        // selection in the adapter.
        android.view.View view = activity.adapter.getView(row(activity.adapter, pkg), null, activity.appList);
        ((CheckBox) view.findViewById(R.id.aj)).setChecked(true);
        if (floating) {
            ((CheckBox) view.findViewById(R.id.ak)).setChecked(true);
        }
    }

    private static AppSettingsFragment openSettings(WhitelistActivity activity, int row) {
        ListAdapter list = activity.listView.getAdapter();
        // Clicking a row starts AppSetActivity. That intent is replayed to build the settings
        // screen, whose title must be the row's label.
        list.getView(row, null, activity.listView).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppSetActivity.class.getName(), intent.getComponent().getClassName());
        AppSetActivity settings = Robolectric.buildActivity(AppSetActivity.class, intent).setup().get();
        assertEquals(((AppEntry) list.getItem(row)).label, settings.getTitle());
        return (AppSettingsFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private static AppSettingsFragment openClockSettings() throws InterruptedException {
        // Whitelists only the clock before the activity starts, so its settings sit in row 0 once
        // the list shows one row.
        prefs(AppConstants.WHITELIST_PREFS_NAME).edit().putBoolean(CLOCK, true).commit();
        WhitelistActivity activity = start();
        waitFor(() -> activity.listView.getAdapter().getCount() == 1);
        return openSettings(activity, 0);
    }

    private static AlertDialog open(AppSettingsFragment fragment, Preference preference) {
        preference.performClick(fragment.getPreferenceScreen());
        // The cast assumes a DialogPreference whose dialog is an AlertDialog.
        return (AlertDialog) ((android.preference.DialogPreference) preference).getDialog();
    }

    private static void confirm(AlertDialog dialog) throws InterruptedException {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void addsAppsOpensTheirSettingsAndStoresAGravity() throws Exception {
        WhitelistActivity activity = start();
        shadowOf(activity).clickMenuItem(Menu.FIRST);
        tick(activity, CLOCK, false);
        tick(activity, "com.example.notes", true);
        activity.dialog.findViewById(R.id.j).performClick();

        ListAdapter list = activity.listView.getAdapter();
        waitFor(() -> list.getCount() == 2);
        assertEquals(Set.of(CLOCK, "com.example.notes"), prefs(AppConstants.WHITELIST_PREFS_NAME).getAll().keySet());
        SharedPreferences main = prefs(AppConstants.MAIN_PREFS_NAME);
        // Clock was ticked without its floating box, so its floating_enabled is stored as false.
        // Notes was ticked with it, so its value is true.
        assertFalse(main.getBoolean(CLOCK + "floating_enabled", true));
        assertTrue(main.getBoolean("com.example.notesfloating_enabled", false));

        shadowOf(activity).clickMenuItem(Menu.FIRST);
        // This control ticks every app, so confirming brings the whitelist to all four.
        activity.dialog.findViewById(R.id.g).performClick();
        activity.dialog.findViewById(R.id.j).performClick();
        waitFor(() -> list.getCount() == 4);
        assertEquals(4, prefs(AppConstants.WHITELIST_PREFS_NAME).getAll().size());

        AppSettingsFragment fragment = openSettings(activity, 0);
        SwitchPreference movable = (SwitchPreference) fragment.findPreference(CLOCK + "window_movable");
        Preference gravity = fragment.findPreference(CLOCK + "window_gravity");
        Preference tint = fragment.findPreference(CLOCK + "window_tinted_title_enabled");
        // While the app is movable the gravity setting is disabled and the tint setting is
        // enabled. Turning movable off reverses both.
        assertFalse(gravity.isEnabled());
        assertTrue(tint.isEnabled());
        movable.performClick(fragment.getPreferenceScreen());
        assertFalse(main.getBoolean(CLOCK + "window_movable", true));
        assertTrue(gravity.isEnabled());
        assertFalse(tint.isEnabled());

        AlertDialog chooser = open(fragment, gravity);
        // Button 5 stands for centre and is stored as Gravity.CENTER once confirmed.
        Button centre = ((WidgetGravityChooser) gravity).buttons.get(5);
        centre.performClick();
        assertEquals(activity.getString(R.string.ae), ((WidgetGravityChooser) gravity).getTitle(8));
        confirm(chooser);
        assertEquals(Gravity.CENTER, main.getInt(CLOCK + "window_gravity", -1));
    }

    @Test
    public void thePickerOpensAgainWithBothSelectAllBoxesUnticked() throws Exception {
        WhitelistActivity activity = start();
        // Both select-all boxes belong to the picker dialog, which already exists after start.
        CheckBox all = (CheckBox) activity.dialog.findViewById(R.id.l);
        CheckBox allFloating = (CheckBox) activity.dialog.findViewById(R.id.m);
        shadowOf(activity).clickMenuItem(Menu.FIRST);
        all.setChecked(true);
        allFloating.setChecked(true);
        activity.dialog.findViewById(R.id.j).performClick();

        shadowOf(activity).clickMenuItem(Menu.FIRST);
        assertFalse(all.isChecked());
        assertFalse(allFloating.isChecked());
        // Reopening the picker clears both boxes and the adapter's selection.
        assertTrue(activity.adapter.getSelected().isEmpty());
    }

    @Test
    public void aRowButtonRemovesTheAppFromTheWhitelist() throws Exception {
        prefs(AppConstants.WHITELIST_PREFS_NAME).edit().putBoolean(CLOCK, true)
                .putBoolean("com.example.mail", true).commit();
        WhitelistActivity activity = start();
        ListAdapter list = activity.listView.getAdapter();
        waitFor(() -> list.getCount() == 2);
        list.getView(0, null, activity.listView).findViewById(R.id.al).performClick();
        // the shown rows stay until the worker's new list is swapped in on the main thread
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        assertEquals(2, list.getCount());
        waitFor(() -> list.getCount() == 1);
        assertEquals(Set.of("com.example.mail"), prefs(AppConstants.WHITELIST_PREFS_NAME).getAll().keySet());
    }

    @Test
    public void titleBarColourIsEditableOnlyWhenTintedAndNotAutomatic() throws Exception {
        AppSettingsFragment fragment = openClockSettings();
        Preference colour = fragment.findPreference(CLOCK + "window_titlebar_color");
        Preference auto = fragment.findPreference(CLOCK + "window_tinted_auto_enabled");
        // The colour is editable only while tinting is on and automatic colour is off. Clicking
        // the tint switch afterwards disables both the colour and the auto setting.
        assertFalse(colour.isEnabled());
        auto.performClick(fragment.getPreferenceScreen());
        assertTrue(colour.isEnabled());
        fragment.findPreference(CLOCK + "window_tinted_title_enabled").performClick(fragment.getPreferenceScreen());
        assertFalse(colour.isEnabled());
        assertFalse(auto.isEnabled());
    }

    @Test
    public void sizesAreStoredAsWholeNumbersAndResetPutsTheStoredOneBack() throws Exception {
        AppSettingsFragment fragment = openClockSettings();
        WidgetEdit width = (WidgetEdit) fragment.findPreference(CLOCK + "window_portrait_width");
        AlertDialog dialog = open(fragment, width);
        // The typed text 720 is stored as the int 720.
        width.textView.setText("720");
        confirm(dialog);
        assertEquals(720, prefs(AppConstants.MAIN_PREFS_NAME).getInt(CLOCK + "window_portrait_width", 0));

        open(fragment, width);
        width.textView.setText("oops");
        ((android.view.ViewGroup) width.textView.getParent()).getChildAt(1).performClick();
        assertEquals("720", width.textView.getText().toString());
    }
}
