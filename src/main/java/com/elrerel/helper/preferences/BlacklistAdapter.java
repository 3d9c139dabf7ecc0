/*
 * Lists the blacklisted packages. The package callback removes a package through the host, and
 * entry clicks do nothing.
 */
package com.elrerel.helper.preferences;

import android.content.Context;

import com.elrerel.helper.preferences.adapter.AbstractAppAdapter;
import com.elrerel.helper.preferences.adapter.AppEntry;

import java.util.Set;

class BlacklistAdapter extends AbstractAppAdapter {
	final BlacklistHost activity;

	BlacklistAdapter(BlacklistHost activity, Context context,
			Set blacklist) {
		super(context, blacklist);
		this.activity = activity;
	}

	@Override
	public void onEntryClicked(AppEntry appEntry) {
	}

	@Override
	public void onPackageClicked(String pkgName) {
		activity.removeFromBlacklist(pkgName);
	}
}
