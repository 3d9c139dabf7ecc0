/*
 * Filter for AppListAdapter that narrows allPackages by a search text and reloads the list with
 * the result. All the work happens in performFiltering, which the Filter framework runs on a
 * worker thread. It sets the adapter's visiblePackages and calls reload. publishResults is empty
 * and the returned results carry nothing.
 */
package com.elrerel.helper.preferences.adapter;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class AppFilter extends Filter {
    final AppListAdapter adapter;

    AppFilter(AppListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // A request made while a filter or a load is running is dropped, not queued.
        if (!this.adapter.isFiltering && !this.adapter.isLoading) {
            if (TextUtils.isEmpty(constraint)) {
                this.adapter.visiblePackages = this.adapter.allPackages;
                this.adapter.reload();
            } else {
                this.adapter.isFiltering = true;
                List filteredPackageInfo = new ArrayList();
                for (PackageInfo pInfo : (List<PackageInfo>) this.adapter.allPackages) {
                    // The text is lowercased, and so is the label, but the package name is
                    // compared as it is. For the text "Map", the label "Maps" matches through
                    // "maps".
                    String constraintStr = constraint.toString().toLowerCase(Locale.ENGLISH);
                    // A package whose label fails to load is left out of the result.
                    try {
                        ApplicationInfo info = pInfo.applicationInfo;
                        String name = info.loadLabel(this.adapter.packageManager).toString()
                                .toLowerCase(Locale.ENGLISH);
                        if (name.contains(constraintStr)) {
                            filteredPackageInfo.add(pInfo);
                        } else {
                            String pkg = pInfo.packageName;
                            if (pkg.contains(constraintStr)) {
                                filteredPackageInfo.add(pInfo);
                            }
                        }
                    } catch (Exception e) {}
                }

                this.adapter.visiblePackages = filteredPackageInfo;
                this.adapter.reload();
                // reload only starts a thread, so the list may update after this flag is cleared
                // and this method returns.
                this.adapter.isFiltering = false;
            }
            return new FilterResults();
        }
        return new FilterResults();
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {}
}
