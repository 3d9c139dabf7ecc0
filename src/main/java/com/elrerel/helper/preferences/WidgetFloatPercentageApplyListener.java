/*
 * Sets the seek bar to the span between max and min in hundredths.
 */
package com.elrerel.helper.preferences;

import android.view.View;

class WidgetFloatPercentageApplyListener implements View.OnClickListener {
	final WidgetFloatPercentage widget;

	WidgetFloatPercentageApplyListener(WidgetFloatPercentage widget) {
		this.widget = widget;
	}

	@Override
	public void onClick(View view) {
		// For example, min 0.25 and max 0.9 give round(90 - 25) = 65; rounding absorbs float error
		// such as 64.99999.
		int progress = Math.round(widget.max * 100.0f
				- widget.min * 100.0f);
		widget.seekBar.setProgress(progress);
	}
}
