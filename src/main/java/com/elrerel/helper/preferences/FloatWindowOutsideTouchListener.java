/*
 * Closes the big floating view when a touch lands outside the anchor view's visible area.
 */
package com.elrerel.helper.preferences;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.elrerel.helper.helpers.FloatWindowManager;

class FloatWindowOutsideTouchListener implements View.OnTouchListener {
	final FloatWindowBigView bigView;
	final View anchorView;

	FloatWindowOutsideTouchListener(FloatWindowBigView bigView, View anchorView) {
		this.bigView = bigView;
		this.anchorView = anchorView;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();

		// Dismiss only when the touch falls outside the anchor view
		Rect viewRect = new Rect();
		// getGlobalVisibleRect fills the anchor's on-screen bounds. For example, with bounds
		// (100,200)-(500,600), a touch at (50,300) is outside and closes the view, while (150,300)
		// keeps it open.
		anchorView.getGlobalVisibleRect(viewRect);
		if (!viewRect.contains(x, y)) {
			FloatWindowManager.removeBigView(bigView.context);
		}
		// Returning false lets the touch continue to other handlers.
		return false;
	}
}
