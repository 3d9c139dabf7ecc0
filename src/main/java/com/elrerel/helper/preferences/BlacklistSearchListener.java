package com.elrerel.helper.preferences;

import android.view.View;

class BlacklistSearchListener implements View.OnClickListener {
	final BlacklistActivity activity;

	BlacklistSearchListener(BlacklistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Filters the app list by the search text at click time, not as the user types.
		activity.appListAdapter.getFilter().filter(activity.searchBox
				.getText().toString());
	}
}
