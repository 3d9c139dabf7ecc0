/*
 * A button tied to a WidgetGravityChooser. Its onMeasure passes both specs through unchanged, so
 * it measures as a plain Button would.
 */
package com.elrerel.helper.preferences;

import android.content.Context;
import android.widget.Button;

class GravityChoiceButton extends Button {
	final WidgetGravityChooser chooser;

	GravityChoiceButton(WidgetGravityChooser chooser, Context context) {
		super(context);
		this.chooser = chooser;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
