/*
 * Keeps the selected list in step with a row's select checkbox; unchecking it also unchecks the
 * row's floating box.
 */
package com.elrerel.helper.preferences.adapter;

import android.widget.CompoundButton;

import java.util.List;

class SelectedCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AppViewHolder holder;
    final List list;

    SelectedCheckListener(AppViewHolder holder, List list) {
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
        } else if (!isChecked && contains) {
            this.list.remove(this.holder.item.packageName);
            // When the floating option is on, unchecking the floating box fires
            // FloatingCheckListener, which removes the package from the floating list as well.
            this.holder.floatingCheckBox.setChecked(isChecked);
        }
    }
}
