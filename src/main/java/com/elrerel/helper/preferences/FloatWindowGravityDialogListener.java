package com.elrerel.helper.preferences;

import android.content.DialogInterface;

class FloatWindowGravityDialogListener implements DialogInterface.OnClickListener {
	final FloatWindowBigView bigView;
	final String packageName;

	FloatWindowGravityDialogListener(FloatWindowBigView fwbv, String pkgName) {
		this.bigView = fwbv;
		this.packageName = pkgName;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Saves the chosen page under the package's "window_temp_gravity" key, then launches the
		// app, which reads it as a temporary window.
		bigView.helperPrefs
				.edit()
				.putInt(packageName + "window_temp_gravity",
						bigView.page).commit();
		bigView.launchApp(packageName);
	}
}
