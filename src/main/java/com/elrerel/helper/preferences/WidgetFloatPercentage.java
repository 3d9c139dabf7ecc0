/*
 * Sets a window size as a share of the screen with a seek bar. The bar's progress is the
 * percentage above min: with min 0.25 and max 1.0 the bar runs from 0 to 75. When opened, the bar
 * shows the stored pixels divided by the screen side; on a positive close the bar's percentage is
 * turned back into pixels. The side is the height for keys ending in "height" and the width
 * otherwise.
 */
package com.elrerel.helper.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A window size chosen as a share of the screen, from min to max in hundredths, and stored as an
 * int in pixels of the screen's width, or of its height for a key that ends in "height".
 */
public class WidgetFloatPercentage extends DialogPreference {
    SeekBar seekBar;
    final float min;
    final float max;

    public WidgetFloatPercentage(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read from the preference's XML attributes without a namespace; absent attributes give
        // 0.25 and 1.0.
        min = attrs.getAttributeFloatValue(null, "min", 0.25f);
        max = attrs.getAttributeFloatValue(null, "max", 1.0f);
    }

    private int screenSide() {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // For example, a key ending in "width" on a 1080x1920 screen gives 1080.
        return getKey().endsWith("height") ? metrics.heightPixels : metrics.widthPixels;
    }

    @Override
    protected View onCreateDialogView() {
        LinearLayout layout = new LinearLayout(getContext());
        seekBar = new SeekBar(getContext());
        // Rounded in hundredths so shares like 0.25 land on whole steps: (100 - 25) gives 75.
        seekBar.setMax(Math.round(max * 100.0f - min * 100.0f));
        // Nothing stored defaults to the full side, a share of 1.0. A stored 540 of 1080 gives 0.5
        // and progress 25.
        float share = (float) getPersistedInt(screenSide()) / screenSide();
        seekBar.setProgress(Math.round(share * 100.0f - min * 100.0f));
        layout.addView(seekBar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        Button full = new Button(getContext());
        // With max 1.0 the button reads "100%".
        full.setText(Math.round(max * 100.0f) + "%");
        full.setOnClickListener(new WidgetFloatPercentageApplyListener(this));
        layout.addView(full);
        return layout;
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        builder.setNegativeButton(android.R.string.cancel, new WidgetFloatPercentageDialogListener(this));
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            // Progress 25 with min 0.25 gives (25 + 25) / 100 = 0.5, saved as 540 on a 1080-pixel
            // side.
            float share = (seekBar.getProgress() + min * 100.0f) / 100.0f;
            persistInt(Math.round(share * screenSide()));
        }
    }
}
