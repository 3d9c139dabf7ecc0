/*
 * Hosts the settings fragment of one app. The launching intent supplies the title (pkg_title), an
 * optional icon bitmap (pkg_icon) and the package name (pkg_name). Only the package name is passed
 * on to AppSettingsFragment as its argument.
 */
package com.elrerel.helper.preferences;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

/** The settings of one whitelisted app, under its label and icon. */
public class AppSetActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getCharSequenceExtra("pkg_title"));
        // Without an icon extra, the action bar keeps its default icon.
        Bitmap icon = getIntent().getParcelableExtra("pkg_icon");
        if (icon != null) {
            getActionBar().setIcon(new BitmapDrawable(getResources(), icon));
        }
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // On recreation the fragment manager restores the fragment itself; adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            AppSettingsFragment fragment = new AppSettingsFragment();
            Bundle args = new Bundle();
            args.putString("pkg_name", getIntent().getStringExtra("pkg_name"));
            fragment.setArguments(args);
            getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
