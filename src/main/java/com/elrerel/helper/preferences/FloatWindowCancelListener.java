package com.elrerel.helper.preferences;

import android.content.DialogInterface;

class FloatWindowCancelListener implements DialogInterface.OnClickListener {
	final FloatWindowBigView bigView;

	FloatWindowCancelListener(FloatWindowBigView fwbv) {
		this.bigView = fwbv;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any button only cancels the dialog.
		dialog.cancel();
	}
}
