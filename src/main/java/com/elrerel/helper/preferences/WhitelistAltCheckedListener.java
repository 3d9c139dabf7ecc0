/*
 * On each toggle, passes the new checked state to the whitelist adapter's selectAllFloating.
 */
package com.elrerel.helper.preferences;

import android.widget.CompoundButton;

class WhitelistAltCheckedListener implements
		CompoundButton.OnCheckedChangeListener {
	final WhitelistActivity activity;

	WhitelistAltCheckedListener(WhitelistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
		activity.adapter.selectAllFloating(isChecked);
	}
}
