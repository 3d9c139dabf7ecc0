/*
 * Does nothing for any dialog button; the alert dialog still closes through its own button
 * handling.
 */
package com.elrerel.helper.preferences;

import android.content.DialogInterface;

class WidgetEditDialogListener implements DialogInterface.OnClickListener {
	final WidgetEdit widget;

	WidgetEditDialogListener(WidgetEdit widget) {
		this.widget = widget;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
