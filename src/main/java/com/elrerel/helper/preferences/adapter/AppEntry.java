/*
 * Row data for AbstractAppAdapter. Its natural order compares labels as strings, which lets
 * EntryLoader binary-search an insertion point.
 */
package com.elrerel.helper.preferences.adapter;

import android.graphics.drawable.Drawable;

/** AbstractAppAdapter中作为元素的App信息 */
public class AppEntry implements Comparable {
    public CharSequence label;
    public String packageName;
    public Drawable icon;
    public CharSequence title;
    final AbstractAppAdapter owner;

    public AppEntry(AbstractAppAdapter owner) {
        this.owner = owner;
    }

    /** 按应用的名字字符串排序，如APK1，APK2，APK3... */
    public int compareLabel(AppEntry other) {
        // This is case-sensitive String order, so "Zoo" sorts before "apk"; the label must be set
        // on both entries or this throws.
        return this.label.toString().compareTo(other.label.toString());
    }

    @Override
    public int compareTo(Object o) {
        return compareLabel((AppEntry) o);
    }
}
