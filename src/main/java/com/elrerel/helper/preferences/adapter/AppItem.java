/*
 * Row data for AppListAdapter, holding a package name, label and icon. Its natural order is by
 * label string, which PackageLoader uses for sorted inserts.
 */
package com.elrerel.helper.preferences.adapter;

import android.graphics.drawable.Drawable;

/** AppListAdapter中作为元素的App信息 */
public class AppItem implements Comparable {
    public String packageName;
    public CharSequence label;
    public Drawable icon;
    final AppListAdapter owner;

    public AppItem(AppListAdapter owner) {
        this.owner = owner;
    }

    /** Compares the App name */
    public int compareLabel(AppItem item) {
        // This comparison is case-sensitive, and a null label on either item throws.
        return this.label.toString().compareTo(item.label.toString());
    }

    @Override
    public int compareTo(Object o) {
        return compareLabel((AppItem) o);
    }
}
