/*
 * Action-button click handler for AbstractAppAdapter rows; it passes only the entry's package name
 * to the adapter's abstract onPackageClicked.
 */
package com.elrerel.helper.preferences.adapter;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final AbstractAppAdapter adapter;
    final AppEntry entry;

    ToggleClickListener(AbstractAppAdapter adapter, AppEntry entry) {
        this.adapter = adapter;
        this.entry = entry;
    }

    @Override
    public void onClick(View view) {
        this.adapter.onPackageClicked(this.entry.packageName);
    }
}
