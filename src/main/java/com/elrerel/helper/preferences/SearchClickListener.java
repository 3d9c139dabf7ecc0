/*
 * Click handler for the dialog's search button. It runs the adapter's filter on the current search
 * text, and an empty text restores the full package list (see AppFilter).
 */
package com.elrerel.helper.preferences;

import android.view.View;

/** Activity com.elrerel.helper.preferences.WhitelistActivity的Dialog中搜索按钮 */
class SearchClickListener implements View.OnClickListener {
    final WhitelistActivity activity;

    SearchClickListener(WhitelistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.adapter.getFilter().filter(activity.searchInput.getText().toString());
    }
}
