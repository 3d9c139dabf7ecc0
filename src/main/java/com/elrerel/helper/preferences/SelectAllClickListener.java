/*
 * Click handler for the dialog's select-all button; it calls the activity's static selectAll with
 * true for this activity.
 */
package com.elrerel.helper.preferences;

import android.view.View;

/** Activity com.elrerel.helper.preferences.WhitelistActivity的Dialog中选择全部快捷方式的按钮 */
class SelectAllClickListener implements View.OnClickListener {
    final WhitelistActivity activity;

    SelectAllClickListener(WhitelistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WhitelistActivity.selectAll(activity, true);
    }
}
