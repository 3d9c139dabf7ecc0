/*
 * Holds a row's views and the AppItem they show, and binds the item and the shared selection lists
 * to the row's two checkboxes.
 */
package com.elrerel.helper.preferences.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

class AppViewHolder {
    TextView titleView;
    TextView packageView;
    ImageView iconView;
    CheckBox checkBox;
    CheckBox floatingCheckBox;
    AppItem item;

    public void bind(AppItem item, List selectedPackages, boolean showFloatingOption, List floatingPackages) {
        this.item = item;
        this.titleView.setText(item.label);
        this.packageView.setText(item.packageName);
        this.iconView.setImageDrawable(item.icon);
        // The checked state is set before the new listener is attached. A recycled row's old
        // listener may fire, but it reads this holder's item, which is already the new one, and
        // its contains check finds the list agreeing, so it changes nothing.
        this.checkBox.setChecked(selectedPackages.contains(item.packageName));
        this.checkBox.setOnCheckedChangeListener(new SelectedCheckListener(this, selectedPackages));
        if (showFloatingOption) {
            boolean hasFloat = floatingPackages.contains(item.packageName);
            this.floatingCheckBox.setChecked(hasFloat);
            // Setting this fires the listener attached above, which adds the package to
            // selectedPackages if it was missing, so a floating-checked package always shows as
            // selected.
            if (hasFloat) {
                this.checkBox.setChecked(hasFloat);
            }
            this.floatingCheckBox.setOnCheckedChangeListener(new FloatingCheckListener(this, floatingPackages));
        } else {
            // When the option is off, the floating box is hidden and its checked state and
            // listener are left as they were.
            this.floatingCheckBox.setVisibility(View.GONE);
        }
    }
}
