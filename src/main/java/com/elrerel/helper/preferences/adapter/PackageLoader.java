/*
 * Background task that builds AppListAdapter's items from visiblePackages. It marks the adapter as
 * loading, then posts ListUpdater, which installs the list and clears the flag. Last, it posts a
 * request to hide the progress view, and both posts run in that order on the main thread.
 */
package com.elrerel.helper.preferences.adapter;

import android.content.pm.PackageInfo;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/** Loads the visible packages that have a launcher activity, sorted by label */
class PackageLoader implements Runnable {
    final AppListAdapter adapter;

    PackageLoader(AppListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        this.adapter.isLoading = true;
        List items = new LinkedList();
        // visiblePackages is read once when the loop starts, so a filter that replaces it in the
        // meantime takes effect only on the next reload.
        for (PackageInfo pkgInfo : (List<PackageInfo>)this.adapter.visiblePackages) {
            if (!this.adapter.hasNoLauncher(pkgInfo)) {
                AppItem item = new AppItem(this.adapter);
                item.label = pkgInfo.applicationInfo.loadLabel(this.adapter.packageManager);
                item.icon = pkgInfo.applicationInfo.loadIcon(this.adapter.packageManager);
                item.packageName = pkgInfo.packageName;
                // Sorted insert by label: with Ant and Cat in the list, Bee gets -2 and goes at
                // index 1, and an equal label goes right after its match.
                int index = Collections.binarySearch(items, item);
                if (index < 0) {
                    items.add(-index - 1, item);
                } else {
                    items.add(index + 1, item);
                }
            }
        }
        this.adapter.handler.post(new ListUpdater(this, items));
        this.adapter.setProgressVisible(false);
    }
}
