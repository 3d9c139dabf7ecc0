/*
 * Cancels the dialog on click. Cancel runs the dialog's cancel listener, if one is set, before
 * dismissing.
 */
package com.elrerel.helper.preferences;

import android.content.DialogInterface;

class FloatWindowCancelListener implements DialogInterface.OnClickListener {
	final FloatWindowBigView bigView;

	FloatWindowCancelListener(FloatWindowBigView bigView) {
		this.bigView = bigView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
