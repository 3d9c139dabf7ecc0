package com.elrerel.helper.preferences;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import java.util.List;

class GravityChoiceClickListener2 implements View.OnClickListener {
	final WidgetGravityChooser chooser;
	final int index;

	GravityChoiceClickListener2(WidgetGravityChooser wgc, int i) {
		this.chooser = wgc;
		this.index = i;
	}

	@Override
	public void onClick(View view) {
		// Every button is reset to dark gray first, so only the clicked one keeps the highlight.
		for (Button btn : (List<Button>) chooser.buttons) {
			btn.setBackgroundColor(Color.DKGRAY);
		}
		view.setBackgroundColor(0xffaaaaaa);
		chooser.gravity = chooser.getGravity(index);
		chooser.getDialog().setTitle(chooser.getTitle(index));
	}
}
