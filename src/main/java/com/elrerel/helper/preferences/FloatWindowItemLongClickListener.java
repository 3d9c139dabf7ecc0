/*
 * Handles a long press on an app in the floating window list by asking whether to kill that app.
 * The package name comes from the adapter item, and the label comes from the row's text view.
 */
package com.elrerel.helper.preferences;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elrerel.helper.R;
import com.elrerel.helper.helpers.Util;

class FloatWindowItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final FloatWindowBigView bigView;

	FloatWindowItemLongClickListener(FloatWindowBigView bigView) {
		this.bigView = bigView;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view,
			int which, long id) {
		String pkgName = (String) adapterView.getItemAtPosition(which);

		// The label is read from the row view itself, since the adapter item holds only the
		// package name.
		String label = ((TextView) view.findViewById(R.id.d))
				.getText().toString();
		Util.showKillConfirmDialog(bigView.context,
				pkgName, label, bigView.context.getResources());
		// Returning true consumes the long press, so the normal item click does not also fire.
		return true;
	}
}
