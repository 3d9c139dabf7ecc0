/*
 * Press feedback for WidgetGravityChooser buttons. The view dims to 0.8 alpha while pressed and is
 * restored on release or cancel.
 */
package com.elrerel.helper.preferences;

import android.view.MotionEvent;
import android.view.View;

class PressFadeTouchListener implements View.OnTouchListener {
	final WidgetGravityChooser chooser;

	PressFadeTouchListener(WidgetGravityChooser chooser) {
		this.chooser = chooser;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			view.setAlpha(0.8f);
			break;

		// Cancel restores alpha too, so an interrupted gesture leaves nothing dimmed.
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			view.setAlpha(1.0f);
			break;
		}
		// Returning false leaves the event unconsumed, so click listeners still run.
		return false;
	}
}
