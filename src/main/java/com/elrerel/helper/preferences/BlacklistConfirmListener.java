/*
 * Confirm button of the blacklist picker. It adds each selected package, refreshes the list once
 * after all additions, then closes the dialog.
 */
package com.elrerel.helper.preferences;

import android.view.View;

import java.util.List;

class BlacklistConfirmListener implements View.OnClickListener {
	final BlacklistActivity activity;

	BlacklistConfirmListener(BlacklistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Each selected item is a package name string, used as the blacklist key.
		List<String> selected = (List<String>) this.activity.appListAdapter
				.getSelected();
		for (String key : selected) {
			this.activity.addToBlacklist(key);
		}
		this.activity.refreshList();
		this.activity.dialog.dismiss();
	}
}
