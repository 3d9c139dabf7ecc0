/*
 * Checks which pages the first-use pager shows on a phone, a tablet and a television, by reading
 * each page's title from the adapter of the activity's view pager.
 */
package com.elrerel.helper;

import android.support.v4.view.PagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FirstUseActivityTest {

    /**
     * Each call builds and sets up a new activity, so every test sees the pages chosen for its own
     * configuration qualifiers; the titles come back in pager order.
     */
    private static List<String> pageTitles() {
        FirstUseActivity activity = Robolectric.buildActivity(FirstUseActivity.class).setup().get();
        PagerAdapter pager = activity.viewPager.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getCount(); i++) {
            titles.add(pager.getPageTitle(i).toString());
        }
        return titles;
    }

    @Test
    public void aPhoneGetsThePagesInOrderWithThePhonePage() {
        assertEquals(List.of("Welcome", "The whitelist", "The floating launcher", "On a phone", "Ready"),
                pageTitles());
    }

    /**
     * The sw600dp qualifier selects the tablet page, which takes index 3, the slot the phone page
     * holds on a phone.
     */
    @Test
    @Config(qualifiers = "sw600dp")
    public void aTabletGetsTheTabletPage() {
        assertEquals("On a tablet", pageTitles().get(3));
    }

    @Test
    @Config(qualifiers = "television")
    public void anotherKindOfDeviceGetsNoDevicePage() {
        assertEquals(List.of("Welcome", "The whitelist", "The floating launcher", "Ready"), pageTitles());
    }
}
