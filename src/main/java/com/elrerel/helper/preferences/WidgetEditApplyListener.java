/*
 * Shows widget.value in widget.textView, using its toString form, when clicked.
 */
package com.elrerel.helper.preferences;

import android.view.View;

class WidgetEditApplyListener implements View.OnClickListener {
	final WidgetEdit widget;

	WidgetEditApplyListener(WidgetEdit widget) {
		this.widget = widget;
	}

	@Override
	public void onClick(View view) {
		widget.textView.setText(widget.value.toString());
	}
}
