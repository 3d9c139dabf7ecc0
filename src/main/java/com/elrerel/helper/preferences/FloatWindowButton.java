/*
 * A button tied to a FloatWindowBigView. Its onMeasure passes both measure specs through
 * unchanged, so it sizes like a normal Button.
 */
package com.elrerel.helper.preferences;

import android.content.Context;
import android.widget.Button;

class FloatWindowButton extends Button {
	final FloatWindowBigView bigView;

	FloatWindowButton(FloatWindowBigView bigView, Context context) {
		super(context);
		this.bigView = bigView;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
