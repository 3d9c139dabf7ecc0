/*
 * A preference row that stores a color as a hex string without the leading '#', shown as a small
 * square swatch at the end of the row. onBindView captures the shared preferences and resources
 * and adds the swatch. A click opens a ColorPickerDialog seeded with the current and default
 * colors, and saveColor writes a new value and repaints the swatch.
 */
package com.elrerel.helper.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrerel.helper.R;
import com.elrerel.helper.preferences.colorpicker.ColorPickerDialog;

public class ColorPicker
        extends Preference
        implements Preference.OnPreferenceClickListener {

    SharedPreferences preferences;
    Resources resources;
    String defaultColor;
    TextView preview;

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default is the raw defaultValue attribute, read with no namespace; it is used while
        // no value is stored.
        defaultColor = attrs.getAttributeValue(null, "defaultValue");
    }

    private void updatePreview() {
        if (preview != null) {
            preview.setBackgroundColor(getColor());
            preview.setVisibility(View.VISIBLE);
        }
    }

    public int getColor() {
        // preferences is assigned only in onBindView, so this needs the row to have been bound
        // first.
        String color = preferences.getString(getKey(), defaultColor);
        // The stored value lacks the '#': "ff0000" becomes "#ff0000", red; Color.parseColor throws
        // IllegalArgumentException for text it cannot parse.
        return Color.parseColor("#" + color);
    }

    public void saveColor(String value) {
        preferences.edit().putString(getKey(), value).commit();
        updatePreview();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        preferences = getPreferenceManager().getSharedPreferences();
        resources = getContext().getResources();
        setOnPreferenceClickListener(this);
        // A recycled row already holds its swatch
        preview = (TextView) view.findViewWithTag("colorPreview");
        if (preview == null) {
            preview = new TextView(getContext());
            preview.setTag("colorPreview");
            ((LinearLayout) view).addView(preview, ((LinearLayout) view).getChildCount());
        }
        // 24 dp in pixels, e.g. 48 px at density 2.0; the size is reapplied on every bind.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                24, view.getResources().getDisplayMetrics());
        preview.setHeight(size);
        preview.setWidth(size);
        updatePreview();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        final ColorPickerDialog colorPicker = new ColorPickerDialog(getContext(),
                getColor(), defaultColor);
        // One listener serves all three buttons and gets both this preference and the dialog.
        ColorPickerDialogListener listener = new ColorPickerDialogListener(this, colorPicker);
        colorPicker.setButton(ColorPickerDialog.BUTTON_POSITIVE,
                resources.getString(android.R.string.ok),
                listener);
        colorPicker.setButton(ColorPickerDialog.BUTTON_NEUTRAL,
                resources.getString(R.string.r),
                listener);
        colorPicker.setButton(ColorPickerDialog.BUTTON_NEGATIVE,
                resources.getString(android.R.string.cancel),
                listener);
        colorPicker.show();
        return true;
    }


}
