package com.elrerel.helper.preferences;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import java.util.List;

class FloatWindowGravityClickListener implements View.OnClickListener {
	final FloatWindowBigView bigView;
	final int gravity;

	FloatWindowGravityClickListener(FloatWindowBigView fwbv, int grav) {
		this.bigView = fwbv;
		this.gravity = grav;
	}

	@Override
	public void onClick(View view) {
		for (Button btn : (List<Button>) bigView.buttons) {
			btn.setBackgroundColor(Color.DKGRAY);
		}
		view.setBackgroundColor(0xffaaaaaa);
		// The chosen value goes into bigView.page, which FloatWindowGravityDialogListener stores
		// when the dialog is confirmed.
		bigView.page = bigView.getGravity(gravity);
		bigView.dialog.setTitle(bigView.getTitle(gravity));
	}
}
