package com.elrerel.helper.helpers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

final class SiblingInstanceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only instances in the same package and process react. The sender itself is skipped by
        // comparing its index with this context's own.
        String packageName = context.getApplicationInfo().packageName;

        //The sending instance may receive its own broadcast
        if (intent.getStringExtra("elrerelPackage").equals(packageName) &&
            intent.getIntExtra("elrerelPid", -1) == Process.myPid() &&
            intent.getIntExtra("elrerelIndex", -1) != WindowStateHelper.getInstanceIndex(context)) {

            Activity activity = (Activity) context;

            //Change visibility to false to hide the current instance
            activity.setVisible(false);
        }
    }
}
