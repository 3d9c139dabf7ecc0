/*
 * Holds the context and package given to the kill dialog, so the OK button can act on them later.
 * killBackgroundProcesses only ends processes that the system counts as being in the background.
 */
package com.elrerel.helper.helpers;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;

/** Confirm button of the kill dialog: kills the package's background processes. */
class KillConfirmListener implements DialogInterface.OnClickListener {
    final Context context;
    final String packageName;

    KillConfirmListener(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .killBackgroundProcesses(packageName);
    }
}
