/*
 * Robolectric tests for the screen that pins apps to the status bar taskbar. Two fake apps are
 * installed and the activity is built, then polled until its picker holds three entries. Pinning
 * or removing an app updates activity.prefs and sends a BLACKLIST_CHANGED_ACTION broadcast, and
 * the shown list catches up asynchronously.
 */
package com.elrerel.helper.preferences;

import android.content.Intent;
import android.widget.ListAdapter;

import com.elrerel.helper.AppConstants;
import com.elrerel.helper.R;
import com.elrerel.helper.TestApps;
import com.elrerel.helper.preferences.adapter.AppEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Set;

import static com.elrerel.helper.TestApps.install;
import static com.elrerel.helper.TestApps.row;
import static com.elrerel.helper.TestApps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatusbarTaskbarPinAppActivityTest {
    StatusbarTaskbarPinAppActivity activity;

    @Before
    public void start() throws Exception {
        install("com.example.mail", "Mail");
        install("com.example.clock", "Clock");
        activity = Robolectric.buildActivity(StatusbarTaskbarPinAppActivity.class).setup().get();
        // Three entries: the two installed apps plus the module's own package.
        waitFor(() -> activity.appAdapter.getCount() == 3);
    }

    private int changes() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Counts every matching broadcast sent so far in the test, so the totals build up: 1 after
        // the pin, 2 after the removal.
        return (int) sent.stream().filter(i -> AppConstants.BLACKLIST_CHANGED_ACTION.equals(i.getAction())).count();
    }

    @Test
    public void aTappedAppIsPinnedAndItsRowButtonRemovesIt() throws Exception {
        // Menu item 1 opens the picker, and a single tap on a row pins that app and closes the
        // dialog.
        shadowOf(activity).clickMenuItem(1);
        assertTrue(activity.dialog.isShowing());
        int clock = row(activity.appAdapter, "com.example.clock");
        activity.dialogListView.performItemClick(null, clock, clock);
        assertFalse(activity.dialog.isShowing());
        assertEquals(Set.of("com.example.clock"), activity.prefs.getAll().keySet());
        assertEquals(1, changes());

        ListAdapter list = activity.listView.getAdapter();
        waitFor(() -> list.getCount() == 1);
        list.getView(0, null, activity.listView).findViewById(R.id.al).performClick();
        assertTrue(activity.prefs.getAll().isEmpty());
        assertEquals(2, changes());
        waitFor(() -> list.getCount() == 0);
    }

    @Test
    public void twoAppsRemovedInARowLeaveTheListAndTheFileMatching() throws Exception {
        ListAdapter list = activity.listView.getAdapter();
        // After each add, the poll waits until the shown list has caught up with the stored keys,
        // so the three adds never overlap.
        for (String pkg : new String[] {"com.example.mail", "com.example.clock", AppConstants.PACKAGE_NAME}) {
            activity.addToBlacklist(pkg);
            waitFor(() -> list.getCount() == activity.prefs.getAll().size());
        }
        // Row 0 is removed twice, and after each click the poll waits for the count to drop, to 2
        // and then to 1. The last assert checks that the one remaining row is also the only stored
        // key.
        for (int left = 2; left > 0; left--) {
            list.getView(0, null, activity.listView).findViewById(R.id.al).performClick();
            int expected = left;
            waitFor(() -> list.getCount() == expected);
        }
        assertEquals(activity.prefs.getAll().keySet(), Set.of(((AppEntry) list.getItem(0)).packageName));
    }

    @Test
    public void thePickerSearchesAsTheBlacklistDoes() throws Exception {
        activity.searchText.setText("MAIL");
        TestApps.search(activity.searchButton, activity.appAdapter, 1);
        assertEquals("com.example.mail", activity.appAdapter.getEntry(0).packageName);
    }
}
