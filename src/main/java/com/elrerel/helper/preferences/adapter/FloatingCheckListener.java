/*
 * Keeps the floating list in step with a row's floating checkbox; checking it also checks the
 * row's select box.
 */
package com.elrerel.helper.preferences.adapter;

import android.widget.CompoundButton;

import java.util.List;

class FloatingCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AppViewHolder holder;
    final List list;

    FloatingCheckListener(AppViewHolder holder, List list) {
        this.holder = holder;
        this.list = list;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The contains check stops duplicate adds, so repeated events, such as the one bind
        // triggers, change nothing.
        boolean contains = this.list.contains(this.holder.item.packageName);
        if (isChecked && !contains) {
            this.list.add(this.holder.item.packageName);
            // Checking the select box fires SelectedCheckListener, which adds the package to the
            // selected list; unchecking floating leaves the selection as it is.
            this.holder.checkBox.setChecked(isChecked);
        } else if (!isChecked && contains) {
            this.list.remove(this.holder.item.packageName);
        }
    }
}
