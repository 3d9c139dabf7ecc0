/*
 * Stores window_blacklist_help as true for whichever help dialog button is pressed, since which is
 * ignored. commit writes synchronously.
 */
package com.elrerel.helper.preferences;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class BlacklistHelpDialogListener implements DialogInterface.OnClickListener {
	final BlacklistActivity activity;
	final SharedPreferences prefs;

	BlacklistHelpDialogListener(BlacklistActivity activity, SharedPreferences prefs) {
		this.activity = activity;
		this.prefs = prefs;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		prefs.edit().putBoolean("window_blacklist_help", true).commit();
	}
}
