/*
 * Row click handler that passes the row's entry to the adapter's abstract onEntryClicked, so each
 * subclass decides what a row tap does.
 */
package com.elrerel.helper.preferences.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final AbstractAppAdapter adapter;
    final AppEntry entry;

    ItemClickListener(AbstractAppAdapter adapter, AppEntry entry) {
        this.adapter = adapter;
        this.entry = entry;
    }

    @Override
    public void onClick(View view) {
        this.adapter.onEntryClicked(this.entry);
    }
}
