/*
 * Runs on the main thread through the adapter's Handler and shows or hides the adapter's empty
 * view, which serves as the loading indicator; a null empty view is skipped.
 */
package com.elrerel.helper.preferences.adapter;

import android.view.View;

/** Shows or hides the progress view */
class ProgressVisibilityUpdater implements Runnable {
    final AppListAdapter adapter;
    final boolean visible;

    ProgressVisibilityUpdater(AppListAdapter adapter, boolean visible) {
        this.adapter = adapter;
        this.visible = visible;
    }

    @Override
    public void run() {
        if (this.adapter.emptyView != null) {
            this.adapter.emptyView.setVisibility(this.visible ? View.VISIBLE : View.GONE);
        }
    }
}
