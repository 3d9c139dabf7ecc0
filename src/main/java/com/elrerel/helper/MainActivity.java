/*
 * Shows the main settings fragment as the whole content of the launcher activity.
 */
package com.elrerel.helper;

import android.app.Activity;
import android.os.Bundle;

import com.elrerel.helper.preferences.MainSettingsFragment;

/** The app's launcher activity: the main settings. */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is put in with replace rather than add, so a recreated activity doesn't
        // stack a second settings fragment over the restored one.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, MainSettingsFragment.getInstance()).commit();
    }
}
