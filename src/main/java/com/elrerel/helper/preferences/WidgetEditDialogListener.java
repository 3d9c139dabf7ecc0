package com.elrerel.helper.preferences;

import android.content.DialogInterface;

class WidgetEditDialogListener implements DialogInterface.OnClickListener {
	final WidgetEdit widget;

	WidgetEditDialogListener(WidgetEdit wi) {
		widget = wi;
	}

	/**
	 * No action for any dialog button.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
