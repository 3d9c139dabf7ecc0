/*
 * Closes the blacklist activity's dialog and leaves the blacklist unchanged.
 */
package com.elrerel.helper.preferences;

import android.view.View;

class BlacklistDismissListener implements View.OnClickListener {
	final BlacklistActivity activity;

	BlacklistDismissListener(BlacklistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.dialog.dismiss();
	}
}
