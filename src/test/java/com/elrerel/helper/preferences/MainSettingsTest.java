/*
 * Robolectric tests for the main settings screen. Each test clears the cached fragment, builds
 * MainActivity and takes the fragment from MainSettingsFragment.getInstance. Preferences are
 * clicked directly, and the result is read from the next started activity or service, from a
 * preference's dialog, or from the stored main preferences.
 */
package com.elrerel.helper.preferences;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.elrerel.helper.AppConstants;
import com.elrerel.helper.MainActivity;
import com.elrerel.helper.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.elrerel.helper.TestApps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainSettingsTest {
    MainActivity activity;
    MainSettingsFragment fragment;

    @Before
    public void start() {
        // the fragment is cached across activities; each test starts the app anew
        MainSettingsFragment.instance = null;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        fragment = MainSettingsFragment.getInstance();
    }

    /**
     * Returns the intent the click started, or null when it started no activity.
     */
    private Intent click(String key) {
        fragment.findPreference(key).performClick(fragment.getPreferenceScreen());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheMainSettingsAndOpensBothLists() {
        assertEquals(activity.getString(R.string.s), fragment.findPreference("top_info").getTitle());
        assertEquals(WhitelistActivity.class.getName(), click("window_whitelist").getComponent().getClassName());
        assertEquals(BlacklistActivity.class.getName(), click("window_blacklist").getComponent().getClassName());
    }

    @Test
    public void theGlobalSettingsOpenAsANestedScreenThatUpCloses() {
        PreferenceScreen root = fragment.getPreferenceScreen();
        // The global settings are the last preference on the root screen, a nested
        // PreferenceScreen that opens as its own dialog.
        PreferenceScreen all = (PreferenceScreen) root.getPreference(root.getPreferenceCount() - 1);
        all.performClick(root);
        Dialog dialog = all.getDialog();
        assertTrue(dialog.isShowing());
        ListAdapter list = ((ListView) dialog.findViewById(android.R.id.list)).getAdapter();
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            keys.add(((Preference) list.getItem(i)).getKey());
        }
        // The nested screen must list exactly these keys, in this order.
        assertEquals(List.of("window_portrait_width", "window_portrait_height", "app_dpi", "app_orientation",
                "window_hide_titlebar", "window_border_thickness"), keys);

        // The dialog's action bar is found by the platform id action_bar. Clicking its
        // ImageButton, the up button, must close the dialog.
        ViewGroup bar = (ViewGroup) dialog.findViewById(
                activity.getResources().getIdentifier("action_bar", "id", "android"));
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theLauncherButtonSwitchStartsNothingWhileTheModuleIsInactive() {
        click("show_button");
        // With the module inactive, turning on show_button starts no service.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void windowSizeIsStoredAsAShareOfTheScreenInPixels() throws Exception {
        WidgetFloatPercentage width = (WidgetFloatPercentage) fragment.findPreference("window_portrait_width");
        width.performClick(fragment.getPreferenceScreen());
        // Progress 25 is stored as half the screen width in pixels, rounded. On a 720-pixel-wide
        // screen that would be 360.
        width.seekBar.setProgress(25);
        AlertDialog dialog = (AlertDialog) width.getDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !dialog.isShowing());
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(Math.round(0.5f * screenWidth), activity.getSharedPreferences(AppConstants.MAIN_PREFS_NAME, 0)
                .getInt("window_portrait_width", 0));

        width.performClick(fragment.getPreferenceScreen());
        ((android.view.ViewGroup) width.seekBar.getParent()).getChildAt(1).performClick();
        assertEquals(width.seekBar.getMax(), width.seekBar.getProgress());
    }
}
