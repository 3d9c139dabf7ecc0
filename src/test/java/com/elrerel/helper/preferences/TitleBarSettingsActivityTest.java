/*
 * Robolectric test for the title bar settings screen. It taps the pager page for an icon type,
 * then checks the stored type, the close icon's drawable and the bar's height, including that a
 * change stored while paused does not reach the bar.
 */
package com.elrerel.helper.preferences;

import android.widget.Button;

import com.elrerel.helper.AppConstants;
import com.elrerel.helper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TitleBarSettingsActivityTest {

    private static void choose(TitleBarSettingsActivity activity, int iconType) {
        // Each pager page is a fragment whose tag is built from the pager's view id and the icon
        // type, and whose view is the button that picks that type.
        String tag = "pager:" + R.id.view_pager + ":" + iconType;
        ((Button) activity.getFragmentManager().findFragmentByTag(tag).getView()).performClick();
    }

    private static int closeIcon(TitleBarSettingsActivity activity) {
        // Identifies the close icon by the resource id its drawable was created from.
        return shadowOf(activity.closeButton.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aChosenIconTypeIsAppliedWhileResumedAndTypeZeroCollapsesTheBar() {
        ActivityController<TitleBarSettingsActivity> controller =
                Robolectric.buildActivity(TitleBarSettingsActivity.class).setup();
        TitleBarSettingsActivity activity = controller.get();
        assertEquals(R.drawable.movable_title_close, closeIcon(activity));
        assertTrue(activity.titleBar.getLayoutParams().height > 0);

        choose(activity, 1);
        assertEquals(1, activity.getSharedPreferences(AppConstants.TITLEBAR_PREFS_NAME, 0)
                .getInt("window_moving_titlebar_icon_type", -1));
        assertEquals(R.drawable.movable_title_close_old, closeIcon(activity));
        choose(activity, 0);
        // Icon type 0 sets the title bar's height to 0.
        assertEquals(0, activity.titleBar.getLayoutParams().height);

        controller.pause();
        // Type 2 is written while the activity is paused, and the bar keeps the height of 0 that
        // type 0 gave it.
        activity.getSharedPreferences(AppConstants.TITLEBAR_PREFS_NAME, 0).edit()
                .putInt("window_moving_titlebar_icon_type", 2).commit();
        assertEquals(0, activity.titleBar.getLayoutParams().height);
    }
}
