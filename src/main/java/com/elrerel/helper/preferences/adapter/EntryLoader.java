/*
 * Background task that turns a set of package names into AppEntry rows sorted by label for
 * AbstractAppAdapter. It builds a new list off the main thread and hands it to EntryListUpdater
 * through the adapter's Handler, so the shown list is replaced in one step.
 */
package com.elrerel.helper.preferences.adapter;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.elrerel.helper.R;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

class EntryLoader implements Runnable {
    final AbstractAppAdapter adapter;
    final Set packageNames;

    EntryLoader(AbstractAppAdapter adapter, Set packageNames) {
        this.adapter = adapter;
        this.packageNames = packageNames;
    }

    @Override
    public void run() {
        // Loaders that lock the same current items list run one at a time.
        synchronized (this.adapter.items) {
            List items = new LinkedList();
            Iterator iter = this.packageNames.iterator();
            while (iter.hasNext()) {
                String packageName = (String) iter.next();
                try {
                    // A name that is not installed throws here, and the catch skips it, so it gets
                    // no row.
                    ApplicationInfo appInfo = this.adapter.packageManager.getApplicationInfo(packageName, 0);
                    AppEntry entry = new AppEntry(this.adapter);
                    entry.label = appInfo.loadLabel(this.adapter.packageManager);
                    if (this.adapter.showFloatingOption) {
                        // With the floating option on, a string resource is appended for the
                        // title, while label stays plain so that sorting uses the bare name.
                        entry.title = TextUtils.concat(entry.label,
                                this.adapter.context.getResources().getString(R.string.m));
                    } else {
                        entry.title = entry.label;
                    }
                    entry.icon = appInfo.loadIcon(this.adapter.packageManager);
                    entry.packageName = appInfo.packageName;
                    // This is a sorted insert. For labels A and C and a new B, binarySearch
                    // returns -2, so B goes at index 1; an equal label goes right after its match.
                    int pos = Collections.binarySearch(items, entry);
                    if (pos < 0) {
                        items.add(-pos - 1, entry);
                    } else {
                        items.add(pos + 1, entry);
                    }
                } catch (Exception e) {}
            }
            this.adapter.handler.post(new EntryListUpdater(this, items));
        }
    }
}
