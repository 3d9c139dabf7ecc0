/*
 * Click handler for a gravity choice in the big floating view. It greys every button, lightens the
 * clicked one, records that index's gravity and retitles the dialog to match.
 */
package com.elrerel.helper.preferences;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;


class FloatWindowGravityClickListener implements View.OnClickListener {
	final FloatWindowBigView bigView;
	final int index;

	FloatWindowGravityClickListener(FloatWindowBigView bigView, int index) {
		this.bigView = bigView;
		this.index = index;
	}

	@Override
	public void onClick(View view) {
		// Resetting all buttons first leaves exactly one highlighted, even when the user changes
		// the choice several times.
		for (Button btn : bigView.buttons) {
			btn.setBackgroundColor(Color.DKGRAY);
		}
		view.setBackgroundColor(0xffaaaaaa);
		// The chosen value goes into bigView.gravity, which FloatWindowGravityDialogListener stores
		// when the dialog is confirmed.
		bigView.gravity = FloatWindowBigView.getGravity(index);
		// Title and gravity share the index, so the title always matches the value that will be
		// stored.
		bigView.dialog.setTitle(FloatWindowBigView.getTitle(bigView.context, index));
	}
}
