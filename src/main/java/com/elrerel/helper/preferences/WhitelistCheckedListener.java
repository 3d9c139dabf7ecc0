/*
 * On each toggle, passes the new checked state to the whitelist adapter's selectAll.
 */
package com.elrerel.helper.preferences;

import android.widget.CompoundButton;

class WhitelistCheckedListener implements
		CompoundButton.OnCheckedChangeListener {
	final WhitelistActivity activity;

	WhitelistCheckedListener(WhitelistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
		activity.adapter.selectAll(isChecked);
	}
}
