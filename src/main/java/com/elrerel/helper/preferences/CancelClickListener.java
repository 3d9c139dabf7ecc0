/*
 * Click handler for the whitelist dialog's cancel button; it only dismisses the activity's dialog
 * and saves nothing.
 */
package com.elrerel.helper.preferences;

import android.view.View;

/** Activity com.elrerel.helper.preferences.WhitelistActivity的Dialog中取消按钮 */
class CancelClickListener implements View.OnClickListener {
    final WhitelistActivity activity;

    CancelClickListener(WhitelistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
