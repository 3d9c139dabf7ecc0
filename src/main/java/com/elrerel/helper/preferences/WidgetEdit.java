/*
 * Lets the user type a whole number into a dialog and stores it as an int. The dialog view is
 * built with the persisted value, default 0, next to a reset button. Closing with the positive
 * button parses the text, stores it and shows it as the summary. Cancelling leaves the stored
 * value alone.
 */
package com.elrerel.helper.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.DialogPreference;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elrerel.helper.R;

/**
 * A whole number (a size in pixels, a dpi) typed in a dialog and stored as an int; 0 leaves the
 * hook side's fallback in force.
 */
public class WidgetEdit extends DialogPreference {
    EditText textView;
    /** The stored value, which the dialog's reset button puts back in the text field */
    Integer value;

    public WidgetEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateDialogView() {
        // Read again every time the dialog opens, so the field starts from what is stored now.
        value = getPersistedInt(0);
        LinearLayout layout = new LinearLayout(getContext());
        textView = new EditText(getContext());
        textView.setInputType(InputType.TYPE_CLASS_NUMBER);
        textView.setText(value.toString());
        // Weight 1 with zero width lets the text field take the row space the reset button leaves.
        layout.addView(textView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        Button reset = new Button(getContext());
        reset.setText(R.string.reset);
        reset.setOnClickListener(new WidgetEditApplyListener(this));
        layout.addView(reset);
        return layout;
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        builder.setNegativeButton(android.R.string.cancel, new WidgetEditDialogListener(this));
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            try {
                // A number input still allows an empty field or digits beyond int range; both
                // throw here.
                value = Integer.parseInt(textView.getText().toString());
            } catch (NumberFormatException e) {
                // So an empty field or an overflowing number is saved as 0.
                value = 0;
            }
            persistInt(value);
            setSummary(value.toString());
        }
    }
}
