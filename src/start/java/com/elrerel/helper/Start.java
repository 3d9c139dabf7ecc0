/*
 * Runs one activity under Robolectric from the command line and prints its title and visible view
 * tree. main stores the activity class name in a system property and runs this class's test
 * through JUnit. The test builds the activity, idles the main looper for a while so posted work
 * can land, then prints the decor view tree recursively.
 */
package com.elrerel.helper;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start. Robolectric is this app's host here: it starts the activity named on the command
 * line and prints the view tree that its window shows, with the texts.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        // The test method runs under JUnit and cannot get the arguments any other way, so the
        // class name is handed over in this property.
        System.setProperty("start.activity", args[0]);
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exit status 0 when the test passed and 1 when it failed, after the traces go to stderr.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Class<? extends Activity> activityClass =
                (Class<? extends Activity>) Class.forName(System.getProperty("start.activity"));
        // setup drives the activity through create, start, resume and the rest of its visible
        // lifecycle.
        Activity activity = Robolectric.buildActivity(activityClass).setup().get();
        // the app loads its lists on worker threads and posts them to the main thread
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println(activityClass.getName() + ": " + activity.getTitle());
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // Views without an id (-1) and generated ids stay at or below 0xffffff and have no
        // resource entry to look up.
        if (view.getId() > 0xffffff) {
            line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        // A view with no text, or one that is not a TextView, is labelled by its content
        // description.
        if (text == null || text.length() == 0) {
            text = view.getContentDescription();
        }
        if (text != null && text.length() > 0) {
            line.append(" \"").append(text).append('"');
        }
        System.out.println(line);
        // Children are printed two spaces deeper than their parent.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
