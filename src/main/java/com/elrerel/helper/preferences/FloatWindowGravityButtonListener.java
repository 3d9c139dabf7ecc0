package com.elrerel.helper.preferences;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import java.util.List;

class FloatWindowGravityButtonListener implements View.OnClickListener {
	final FloatWindowBigView bigView;
	final int gravity;

	FloatWindowGravityButtonListener(FloatWindowBigView fwbv, int grav) {
		this.bigView = fwbv;
		this.gravity = grav;
	}

	@Override
	public void onClick(View view) {
		// Every button is reset to dark gray first, so only the clicked one keeps the highlight.
		for (Button btn : (List<Button>) bigView.buttons) {
			btn.setBackgroundColor(Color.DKGRAY);
		}
		view.setBackgroundColor(0xffaaaaaa);
		bigView.page = bigView.getGravity(gravity);
		bigView.dialog.setTitle(bigView.getTitle(gravity));
	}
}
