package com.elrerel.helper.preferences;

import android.content.DialogInterface;

class FloatWindowGravityDialogListener implements DialogInterface.OnClickListener {
	final FloatWindowBigView bigView;
	final String packageName;

	FloatWindowGravityDialogListener(FloatWindowBigView bigView, String packageName) {
		this.bigView = bigView;
		this.packageName = packageName;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Saves the chosen gravity under the package's "window_temp_gravity" key, then launches the
		// app, which reads it as a temporary window.
		bigView.helperPrefs
				.edit()
				.putInt(packageName + "window_temp_gravity",
						bigView.gravity).commit();
		bigView.launchApp(packageName);
	}
}
