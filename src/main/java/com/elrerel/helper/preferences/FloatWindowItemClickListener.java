package com.elrerel.helper.preferences;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

class FloatWindowItemClickListener implements AdapterView.OnItemClickListener {
	final FloatWindowBigView bigView;

	FloatWindowItemClickListener(FloatWindowBigView bigView) {
		this.bigView = bigView;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int which,
			long id) {
		String pkgName = (String) adapterView.getItemAtPosition(which);
		SharedPreferences prefs = bigView.helperPrefs;

		// Uses the same package-prefixed key as AppSettingsFragment. Movable apps, the default
		// when the key is unset, get the gravity menu; the others launch directly.
		if (prefs.getBoolean(
				pkgName + "window_movable",
				true)) {
			bigView.showGravityMenu(pkgName);
		} else {
			bigView.launchApp(pkgName);
		}
	}
}
