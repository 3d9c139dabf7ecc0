/*
 * A button that passes its height spec as the width spec as well, so its width follows its height;
 * an exact height of 120px measures as 120 by 120.
 */
package com.elrerel.helper.preferences;

import android.content.Context;
import android.widget.Button;

class FloatWindowSquareButton extends Button {
	final FloatWindowBigView bigView;

	FloatWindowSquareButton(FloatWindowBigView bigView, Context context) {
		super(context);
		this.bigView = bigView;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, heightMeasureSpec);
	}
}
