/*
 * Test helpers that register apps with Robolectric's package manager and drive the main looper
 * while background work posts its results. install makes a package with a launcher activity named
 * packageName.Main, and row finds that package in a picker adapter. waitFor, until and search poll
 * the main looper, so lists posted from worker threads are delivered before the assertions read
 * them.
 */
package com.elrerel.helper;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.elrerel.helper.preferences.adapter.AppListAdapter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Installs apps in Robolectric's package manager, and waits for the app's worker threads. */
public final class TestApps {
    private TestApps() {
    }

    /** An installed app with a launcher activity, as the app lists show them. */
    public static void install(String packageName, String label) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ShadowPackageManager shadow = shadowOf(pm);
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // nonLocalizedLabel gives the app its label without a string resource, so it is listed
        // under exactly this text, e.g. "Clock".
        info.applicationInfo.nonLocalizedLabel = label;
        shadow.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        // Installing the package alone adds no activity; the activity and its MAIN plus LAUNCHER
        // filter make the package resolve as a launchable app.
        shadow.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadow.addIntentFilterForActivity(main, filter);
    }

    /** The row of the picker that shows a package; the app itself is listed among the others. */
    public static int row(AppListAdapter picker, String packageName) {
        for (int i = 0; i < picker.getCount(); i++) {
            if (packageName.equals(picker.getEntry(i).packageName)) {
                return i;
            }
        }
        // The AssertionError fails the test with the missing package's name instead of returning
        // an index that isn't in the list.
        throw new AssertionError(packageName + " not listed");
    }

    /** Runs the main looper until the condition holds, as the worker threads post their lists. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds, each followed by a 10 ms sleep, give about five seconds before the test
        // fails with "timed out".
        assertTrue("timed out", until(condition, 500));
    }

    /** Whether the condition comes to hold within so many rounds of the main looper */
    public static boolean until(BooleanSupplier condition, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            // Idling runs every task already posted to the main looper, which is where the worker
            // threads deliver their lists; the sleep then gives the workers time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        // One last check after the final sleep, so a condition that came to hold during that sleep
        // still counts.
        return condition.getAsBoolean();
    }

    /**
     * Taps a picker's search button until its list shows the expected count: the picker drops a
     * search made while it is still loading, and a user taps again.
     */
    public static void search(View button, AppListAdapter picker, int expected) throws InterruptedException {
        // Up to 20 taps, each followed by up to 30 rounds (about 300 ms) of polling, before the
        // final assertion reports the count the picker reached.
        for (int i = 0; i < 20; i++) {
            button.performClick();
            if (until(() -> picker.getCount() == expected, 30)) {
                return;
            }
        }
        assertTrue("search gave " + picker.getCount(), picker.getCount() == expected);
    }
}
