/*
 * Handles the color picker dialog's buttons. Positive saves the chosen color, neutral resets to
 * the picker's defaultColor, and negative stores nothing.
 */
package com.elrerel.helper.preferences;

import android.content.DialogInterface;

import com.elrerel.helper.preferences.colorpicker.ColorPickerDialog;

class ColorPickerDialogListener implements DialogInterface.OnClickListener {
	final ColorPicker picker;
	final ColorPickerDialog colorChooser;

	ColorPickerDialogListener(ColorPicker picker, ColorPickerDialog colorChooser) {
		this.picker = picker;
		this.colorChooser = colorChooser;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				picker.saveColor(colorChooser.getColor());
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				// Negative, and any button value not listed, leaves the saved color as it was.
				break;
			case DialogInterface.BUTTON_NEUTRAL:
				picker.saveColor(picker.defaultColor);
				break;
		}
	}
}
