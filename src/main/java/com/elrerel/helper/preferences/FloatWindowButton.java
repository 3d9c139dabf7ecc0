package com.elrerel.helper.preferences;

import android.content.Context;
import android.widget.Button;

class FloatWindowButton extends Button {
	final FloatWindowBigView bigView;

	FloatWindowButton(FloatWindowBigView fwbv, Context context) {
		super(context);
		this.bigView = fwbv;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measures normally, unlike FloatWindowSquareButton.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
