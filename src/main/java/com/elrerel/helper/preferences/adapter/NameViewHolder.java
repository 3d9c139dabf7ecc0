/*
 * Caches a PackageNameAdapter row's icon and label views, and the row keeps it in its tag.
 */
package com.elrerel.helper.preferences.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class NameViewHolder {
    ImageView iconView;
    TextView labelView;
    final PackageNameAdapter adapter;

    NameViewHolder(PackageNameAdapter adapter) {
        this.adapter = adapter;
    }
}
