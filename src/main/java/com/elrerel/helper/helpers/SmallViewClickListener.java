/*
 * Keeps the context the floating button was built with, so the big view is added through the same
 * window manager.
 */
package com.elrerel.helper.helpers;

import android.content.Context;
import android.view.View;

/** Tapping the floating button opens the big view. */
class SmallViewClickListener implements View.OnClickListener {
    final Context context;

    SmallViewClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        FloatWindowManager.showBigView(context);
    }
}
