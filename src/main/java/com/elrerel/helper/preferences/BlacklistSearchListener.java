/*
 * When the search button is clicked, the app list is filtered by the current search box text.
 * Filter.filter does the work asynchronously and publishes the results to the adapter.
 */
package com.elrerel.helper.preferences;

import android.view.View;

class BlacklistSearchListener implements View.OnClickListener {
	final BlacklistHost activity;

	BlacklistSearchListener(BlacklistHost activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.getAppListAdapter().getFilter().filter(activity.getSearchBox()
				.getText().toString());
	}
}
