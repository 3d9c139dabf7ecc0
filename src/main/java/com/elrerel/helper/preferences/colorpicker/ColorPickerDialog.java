/*
 * Chooses an RGB colour in a dialog with three 0 to 255 sliders for red, green and blue, above a
 * 48dp preview. The sliders start at the given colour's channels. Any slider change repaints the
 * preview from all three. getColor reads the sliders as hex.
 */
package com.elrerel.helper.preferences.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/** Picks a colour with one slider for each of red, green and blue, over a preview. */
public class ColorPickerDialog extends AlertDialog implements SeekBar.OnSeekBarChangeListener {
    final SeekBar[] channels = new SeekBar[3];
    final TextView preview;

    public ColorPickerDialog(Context context, int color, String defaultColor) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        preview = new TextView(context);
        // 48dp turned into pixels by the display density, for example 96 pixels at density 2.
        preview.setHeight((int) (48 * context.getResources().getDisplayMetrics().density));
        layout.addView(preview);
        // Only red, green and blue are taken; the colour's alpha is dropped.
        int[] values = {Color.red(color), Color.green(color), Color.blue(color)};
        for (int i = 0; i < 3; i++) {
            channels[i] = new SeekBar(context);
            channels[i].setMax(255);
            channels[i].setProgress(values[i]);
            channels[i].setOnSeekBarChangeListener(this);
            layout.addView(channels[i]);
        }
        // The listener is attached after setProgress, so the preview is painted here once instead.
        preview.setBackgroundColor(color);
        setView(layout);
    }

    /** The picked colour as six hex digits, without '#' */
    public String getColor() {
        // For example, sliders at 255, 128 and 0 give "FF8000".
        return String.format("%02X%02X%02X", channels[0].getProgress(), channels[1].getProgress(),
                channels[2].getProgress());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Reads all three bars rather than the one that moved, so the preview always shows the
        // full colour, opaque.
        preview.setBackgroundColor(Color.rgb(channels[0].getProgress(), channels[1].getProgress(),
                channels[2].getProgress()));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
