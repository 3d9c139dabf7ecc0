/*
 * Click handler for the whitelist dialog's save button. It reads the adapter's checked list and
 * floating-checked list and stores a floating flag for each checked package in the main
 * preferences. It hands each checked package to the activity, then commits, lets the activity
 * finish the save and closes the dialog.
 */
package com.elrerel.helper.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.elrerel.helper.AppConstants;

import java.util.List;

/** Activity com.elrerel.helper.preferences.WhitelistActivity的Dialog中保存按钮 */
class SaveClickListener implements View.OnClickListener {
    final WhitelistActivity activity;

    SaveClickListener(WhitelistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        List whitelist = activity.adapter.getSelected();
        List floatingList = activity.adapter.getFloatingSelected();

        final SharedPreferences preferences = activity.getSharedPreferences(
                AppConstants.MAIN_PREFS_NAME, Context.MODE_WORLD_READABLE);
        SharedPreferences.Editor editor = preferences.edit();
        // Only checked packages get a flag, so a package that is only in the floating list is
        // skipped. For package "a.b" the key is "a.bfloating_enabled".
        for (String packageName : (List<String>) whitelist) {
            editor.putBoolean(packageName + "floating_enabled",
                    floatingList.contains(packageName));
            activity.savePackage(packageName);
        }
        // This is one commit after the loop and before finishSave, so all flags are written before
        // the activity completes the save.
        editor.commit();
        activity.finishSave();
        activity.dialog.dismiss();
    }
}
