/*
 * Stores window_whitelist_help as true whichever whitelist help button is pressed. commit writes
 * before returning.
 */
package com.elrerel.helper.preferences;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class WhitelistHelpListener implements DialogInterface.OnClickListener {
	final WhitelistActivity activity;
	final SharedPreferences prefs;

	WhitelistHelpListener(WhitelistActivity activity, SharedPreferences prefs) {
		this.activity = activity;
		this.prefs = prefs;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		prefs.edit().putBoolean("window_whitelist_help", true)
				.commit();
	}
}
