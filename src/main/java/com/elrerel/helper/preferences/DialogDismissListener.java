/*
 * Dismisses the dialog it holds when clicked; attachHomeClickHandler uses it to close nested
 * preference screens.
 */
package com.elrerel.helper.preferences;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
	final Dialog dialog;

	DialogDismissListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
