/*
 * Caches an AbstractAppAdapter row's title, summary, icon and action button views, and the row
 * keeps it in its tag.
 */
package com.elrerel.helper.preferences.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

class RowViewHolder {
    TextView titleView;
    TextView summaryView;
    ImageView iconView;
    ImageButton actionButton;
}
