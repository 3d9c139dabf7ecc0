/*
 * Ignores every dialog button; the dialog's own handling still closes it after a button press.
 */
package com.elrerel.helper.preferences;

import android.content.DialogInterface;

class WidgetFloatPercentageDialogListener implements
		DialogInterface.OnClickListener {
	final WidgetFloatPercentage widget;

	WidgetFloatPercentageDialogListener(WidgetFloatPercentage widget) {
		this.widget = widget;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
