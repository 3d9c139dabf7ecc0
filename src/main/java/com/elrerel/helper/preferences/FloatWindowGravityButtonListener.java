/*
 * Picks one of bigView's gravity buttons. It resets every button to dark gray, highlights the
 * clicked one, and stores the gravity for index.
 */
package com.elrerel.helper.preferences;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;


class FloatWindowGravityButtonListener implements View.OnClickListener {
	final FloatWindowBigView bigView;
	final int index;

	FloatWindowGravityButtonListener(FloatWindowBigView bigView, int index) {
		this.bigView = bigView;
		this.index = index;
	}

	@Override
	public void onClick(View view) {
		for (Button btn : bigView.buttons) {
			btn.setBackgroundColor(Color.DKGRAY);
		}
		view.setBackgroundColor(0xffaaaaaa);
		bigView.gravity = FloatWindowBigView.getGravity(index);
		// The title comes from the same index as the gravity, so the dialog always names the
		// stored choice.
		bigView.dialog.setTitle(FloatWindowBigView.getTitle(bigView.context, index));
	}
}
