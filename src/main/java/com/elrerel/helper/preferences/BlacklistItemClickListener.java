/*
 * Answers taps in the app picker of StatusbarTaskbarPinAppActivity.
 */
package com.elrerel.helper.preferences;

import android.view.View;
import android.widget.AdapterView;

/** An app tapped in the picker is added to the pinned list, and the picker closes. */
class BlacklistItemClickListener implements AdapterView.OnItemClickListener {
    final StatusbarTaskbarPinAppActivity activity;

    BlacklistItemClickListener(StatusbarTaskbarPinAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position indexes the activity's app adapter, so the adapter must still hold
        // the list the user saw.
        activity.addToBlacklist(activity.appAdapter.getEntry(position).packageName);
        activity.dialog.dismiss();
    }
}
