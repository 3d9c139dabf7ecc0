/*
 * Declares what the blacklist picker's helpers need from the screen hosting them: a way to remove
 * a package, the app list adapter and the search field.
 */
package com.elrerel.helper.preferences;

import android.widget.EditText;

import com.elrerel.helper.preferences.adapter.AppListAdapter;

/**
 * A screen that lists the packages of the blacklist file and picks apps to add to it, as
 * BlacklistActivity and StatusbarTaskbarPinAppActivity do.
 */
interface BlacklistHost {
    /**
     * Takes a package name as stored in the blacklist file.
     */
    void removeFromBlacklist(String pkg);

    AppListAdapter getAppListAdapter();

    EditText getSearchBox();
}
