/*
 * Handles a tap on one of the gravity chooser's grid buttons. It highlights that button, stores
 * the button's gravity in the chooser and shows that choice's title on the dialog.
 */
package com.elrerel.helper.preferences;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;


class SquareGravityClickListener implements View.OnClickListener {
	final WidgetGravityChooser chooser;
	final int index;

	SquareGravityClickListener(WidgetGravityChooser chooser, int index) {
		this.chooser = chooser;
		this.index = index;
	}

	@Override
	public void onClick(View view) {
		// Every button is reset to dark gray first, so only the clicked one keeps the highlight.
		for (Button btn : chooser.buttons) {
			btn.setBackgroundColor(Color.DKGRAY);
		}
		// The same light gray that createButton gives the button of the saved gravity.
		view.setBackgroundColor(0xffaaaaaa);
		// Only the chooser's field changes here; the value is persisted when the dialog closes
		// with its positive button.
		chooser.gravity = chooser.getGravity(index);
		chooser.getDialog().setTitle(chooser.getTitle(index));
	}
}
