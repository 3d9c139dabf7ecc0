/*
 * Robolectric tests for the blacklist screen. Three fake apps are installed before each test, and
 * the activity is built and then polled until its picker adapter has loaded. The tests drive the
 * picker dialog and the row buttons, then check both the shown list and the preferences XML
 * written to disk. They also check that the search matches labels and package names, that apps
 * without a launcher are left out of the picker, and that help stops showing once dismissed.
 */
package com.elrerel.helper.preferences;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.Menu;
import android.widget.CheckBox;
import android.widget.ListAdapter;

import com.elrerel.helper.AppConstants;
import com.elrerel.helper.R;
import com.elrerel.helper.TestApps;
import com.elrerel.helper.preferences.adapter.AppEntry;
import com.elrerel.helper.preferences.adapter.AppListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static com.elrerel.helper.TestApps.install;
import static com.elrerel.helper.TestApps.row;
import static com.elrerel.helper.TestApps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BlacklistActivityTest {

    @Before
    public void installApps() {
        install("com.example.notes", "Notes");
        install("com.example.mail", "Mail");
        install("com.example.clock", "Clock");
    }

    /**
     * The adapter fills in the background, so this polls until it holds four entries: the three
     * apps from installApps plus the module's own package.
     */
    private static BlacklistActivity start() throws InterruptedException {
        BlacklistActivity activity = Robolectric.buildActivity(BlacklistActivity.class).setup().get();
        waitFor(() -> activity.appListAdapter.getCount() == 4);
        return activity;
    }

    private static List<String> shown(ListAdapter adapter) {
        List<String> packages = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Adapters whose items are AppEntry objects are read directly. Any other adapter is
            // cast to AppListAdapter, and its entry is fetched by position.
            packages.add(item instanceof AppEntry ? ((AppEntry) item).packageName
                    : ((AppListAdapter) adapter).getEntry(i).packageName);
        }
        return packages;
    }

    private static void search(BlacklistActivity activity, String text, int expected)
            throws InterruptedException {
        // The box text is what the search button filters by. The helper is handed the button, the
        // adapter and the count it should reach.
        activity.searchBox.setText(text);
        TestApps.search(activity.searchButton, activity.appListAdapter, expected);
    }

    private static String blacklistFile(BlacklistActivity activity) throws Exception {
        // Reads the XML file that backs the blacklist SharedPreferences, so the asserts prove the
        // change was persisted and not only held in memory.
        File file = new File(activity.getDataDir(),
                "shared_prefs/" + AppConstants.BLACKLIST_PREFS_NAME + ".xml");
        return new String(Files.readAllBytes(file.toPath()));
    }

    @Test
    public void addsPickedAppsAndRemovesOneWithItsRowButton() throws Exception {
        BlacklistActivity activity = start();
        // A search that matches nothing and then an empty one should go from zero rows back to all
        // four, so the picker opens unfiltered.
        search(activity, "nothing like this", 0);
        search(activity, "", 4);

        // Menu.FIRST opens the picker dialog, whose rows come from appListAdapter.
        shadowOf(activity).clickMenuItem(Menu.FIRST);
        assertTrue(activity.dialog.isShowing());
        AppListAdapter picker = activity.appListAdapter;
        // The picker offers the module's own package too, placed between clock and mail.
        assertEquals(List.of("com.example.clock", AppConstants.PACKAGE_NAME, "com.example.mail", "com.example.notes"),
                shown(picker));
        ((CheckBox) picker.getView(row(picker, "com.example.clock"), null, activity.appList).findViewById(R.id.aj)).setChecked(true);
        ((CheckBox) picker.getView(row(picker, "com.example.notes"), null, activity.appList).findViewById(R.id.aj)).setChecked(true);
        // Confirming with this button closes the dialog and adds the two ticked apps.
        activity.dialog.findViewById(R.id.j).performClick();

        assertFalse(activity.dialog.isShowing());
        // The blacklist itself is the listView's adapter, separate from the picker adapter.
        ListAdapter list = activity.listView.getAdapter();
        waitFor(() -> list.getCount() == 2);
        assertEquals(List.of("com.example.clock", "com.example.notes"), shown(list));
        // The package is matched with its quotes so that it matches a whole stored key and not
        // part of a longer one.
        assertTrue(blacklistFile(activity).contains("\"com.example.clock\""));
        assertTrue(blacklistFile(activity).contains("\"com.example.notes\""));

        // Row 0 is clock. Its remove button deletes the row and the stored key, leaving only
        // notes.
        list.getView(0, null, activity.listView).findViewById(R.id.al).performClick();
        waitFor(() -> list.getCount() == 1);
        assertEquals(List.of("com.example.notes"), shown(list));
        assertFalse(blacklistFile(activity).contains("\"com.example.clock\""));

        // Tapping a row's icon opens a confirmation titled with the app's label, with a message
        // built from that label.
        list.getView(0, null, activity.listView).findViewById(android.R.id.icon).performClick();
        AlertDialog kill = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(kill.isShowing());
        assertEquals("Notes", shadowOf(kill).getTitle().toString());
        assertEquals(activity.getString(R.string.kill_confirm, "Notes"), shadowOf(kill).getMessage().toString());
        kill.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void searchMatchesTheLabelInAnyCaseOrThePackageName() throws Exception {
        BlacklistActivity activity = start();
        search(activity, "MAIL", 1);
        assertEquals("com.example.mail", activity.appListAdapter.getEntry(0).packageName);
        search(activity, "example", 3);
    }

    @Test
    public void appsWithoutLauncherAreNotOfferedAndUninstalledOnesNotListed() throws Exception {
        // A package with no activities, so it has no launcher entry and must not appear in the
        // picker.
        PackageInfo service = new PackageInfo();
        service.packageName = "com.example.service";
        service.applicationInfo = new ApplicationInfo();
        service.applicationInfo.packageName = service.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(service);
        // The stored blacklist names one installed app and one that is not installed; only mail
        // should be listed.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppConstants.BLACKLIST_PREFS_NAME, 0)
                .edit().putBoolean("com.example.gone", true).putBoolean("com.example.mail", true).commit();

        BlacklistActivity activity = start();
        assertFalse(shown(activity.appListAdapter).contains("com.example.service"));
        ListAdapter list = activity.listView.getAdapter();
        waitFor(() -> list.getCount() == 1);
        assertEquals(List.of("com.example.mail"), shown(list));
    }

    @Test
    public void helpIsShownUntilItsSecondButtonIsTapped() throws Exception {
        start();
        // Building the activity shows the help dialog. Its negative button hides the help for
        // later starts.
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.as),
                shadowOf(help).getMessage().toString());
        help.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !help.isShowing());

        start();
        // The second start creates no new dialog, so the latest one is still the help dismissed
        // above.
        assertSame(help, ShadowAlertDialog.getLatestAlertDialog());
    }
}
