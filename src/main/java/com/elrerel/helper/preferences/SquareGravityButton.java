/*
 * Measures with the height spec in both directions, making the width follow the height. For
 * example, an exact height of 96px yields a 96 by 96 button.
 */
package com.elrerel.helper.preferences;

import android.content.Context;
import android.widget.Button;

class SquareGravityButton extends Button {
	final WidgetGravityChooser chooser;

	SquareGravityButton(WidgetGravityChooser chooser, Context context) {
		super(context);
		this.chooser = chooser;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, heightMeasureSpec);
	}
}
