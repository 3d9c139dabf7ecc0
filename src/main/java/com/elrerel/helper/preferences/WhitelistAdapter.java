/*
 * Lists the whitelisted packages. Clicking an entry opens AppSetActivity for that app with its
 * label, package name and icon. The package callback removes the app from the whitelist, and
 * showAddBtn is passed through to the base adapter.
 */
package com.elrerel.helper.preferences;

import android.content.Context;
import android.content.Intent;

import com.elrerel.helper.helpers.Util;
import com.elrerel.helper.preferences.adapter.AbstractAppAdapter;
import com.elrerel.helper.preferences.adapter.AppEntry;

import java.util.Set;

class WhitelistAdapter extends AbstractAppAdapter {
	final WhitelistActivity activity;

	WhitelistAdapter(WhitelistActivity activity, Context context,
			Set whitelist, boolean showAddBtn) {
		super(context, whitelist, showAddBtn);
		this.activity = activity;
	}

	@Override
	public void onEntryClicked(AppEntry appEntry) {
		Intent intent = new Intent(activity, AppSetActivity.class);
		intent.putExtra("pkg_title", appEntry.label);
		// "pkg_name" is also the argument name that AppSettingsFragment reads as its key prefix.
		intent.putExtra("pkg_name", appEntry.packageName);
		// The icon is turned into a Bitmap because Intent extras must be Parcelable and a Drawable
		// is not.
		intent.putExtra("pkg_icon",
				Util.drawableToBitmap(appEntry.icon));
		activity.startActivity(intent);		
	}

	@Override
	public void onPackageClicked(String pkgName) {
		activity.removeFromWhitelist(pkgName);
	}
}
