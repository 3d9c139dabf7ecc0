/*
 * Press feedback for the big floating view's buttons. The view dims to 80% alpha on press and
 * returns to full alpha on release or cancel.
 */
package com.elrerel.helper.preferences;

import android.view.MotionEvent;
import android.view.View;

class FloatWindowPressTouchListener implements View.OnTouchListener {
	final FloatWindowBigView bigView;

	FloatWindowPressTouchListener(FloatWindowBigView bigView) {
		this.bigView = bigView;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			view.setAlpha(0.8f);
			break;

		// Cancel is handled too, so a press taken over by a parent does not stay dimmed.
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			view.setAlpha(1.0f);
			break;
		}
		// Returning false leaves the event unconsumed, so click listeners still fire.
		return false;
	}
}
