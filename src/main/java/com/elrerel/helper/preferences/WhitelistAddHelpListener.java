/*
 * Stores window_add_help as true for any button of the add-help dialog, since which is ignored.
 * commit writes synchronously.
 */
package com.elrerel.helper.preferences;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class WhitelistAddHelpListener implements DialogInterface.OnClickListener {
	final WhitelistActivity activity;
	final SharedPreferences prefs;

	WhitelistAddHelpListener(WhitelistActivity activity, SharedPreferences prefs) {
		this.activity = activity;
		this.prefs = prefs;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		prefs.edit().putBoolean("window_add_help", true)
				.commit();
	}
}
