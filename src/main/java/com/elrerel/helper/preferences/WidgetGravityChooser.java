package com.elrerel.helper.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.elrerel.helper.R;
import com.elrerel.helper.helpers.Util;

import java.util.LinkedList;
import java.util.List;

/**
 * The window's position, stored as an int gravity: one wide button for the default position and a
 * 3x3 grid, the same choices as the floating launcher's position dialog.
 */
public class WidgetGravityChooser extends DialogPreference {
    /** By choice index: 1 is the wide button, 4 to 12 the grid row by row */
    private static final int[] GRAVITIES = {
            Gravity.TOP | Gravity.LEFT, Gravity.NO_GRAVITY, Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.LEFT,
            Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.CENTER, Gravity.TOP | Gravity.RIGHT,
            Gravity.CENTER_VERTICAL | Gravity.LEFT, Gravity.CENTER, Gravity.CENTER_VERTICAL | Gravity.RIGHT,
            Gravity.BOTTOM | Gravity.LEFT, Gravity.BOTTOM | Gravity.CENTER, Gravity.BOTTOM | Gravity.RIGHT
    };
    private static final int[] TITLES = {
            0, R.string.aa, 0, 0, R.string.a_, R.string.ab, R.string.ac, R.string.ad, R.string.ae,
            R.string.af, R.string.ag, R.string.ah, R.string.ai
    };

    List<Button> buttons;
    int gravity;

    public WidgetGravityChooser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    final int getGravity(int i) {
        return i >= 0 && i < GRAVITIES.length ? GRAVITIES[i] : Gravity.TOP | Gravity.LEFT;
    }

    final String getTitle(int i) {
        return i >= 0 && i < TITLES.length && TITLES[i] != 0 ? getContext().getString(TITLES[i]) : "";
    }

    private int indexOf(int gravity) {
        for (int i = 1; i < GRAVITIES.length; i++) {
            if (GRAVITIES[i] == gravity && TITLES[i] != 0) {
                return i;
            }
        }
        return 1;
    }

    private Button createButton(int i) {
        Button button;
        LinearLayout.LayoutParams params;
        if (i == 1) {
            button = new GravityChoiceButton(this, getContext());
            button.setOnClickListener(new GravityChoiceClickListener(this, i));
            button.setOnTouchListener(new GravityChoiceTouchListener(this));
            button.setText("0,0");
            params = new LinearLayout.LayoutParams(Util.dpToPx(160, getContext()), Util.dpToPx(48, getContext()), 1.0f);
        } else {
            button = new SquareGravityButton(this, getContext());
            button.setOnClickListener(new SquareGravityClickListener(this, i));
            button.setOnTouchListener(new PressFadeTouchListener(this));
            params = new LinearLayout.LayoutParams(Util.dpToPx(48, getContext()), Util.dpToPx(48, getContext()), 1.0f);
        }
        button.setBackgroundColor(getGravity(i) == gravity ? 0xffaaaaaa : Color.DKGRAY);
        int margin = Util.dpToPx(4, getContext());
        params.setMargins(margin, margin, margin, margin);
        button.setLayoutParams(params);
        return button;
    }

    @Override
    protected View onCreateDialogView() {
        gravity = getPersistedInt(Gravity.NO_GRAVITY);
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        buttons = new LinkedList<>();
        for (int i = 0; i < 4; ++i) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            for (int j = 1; j <= (i == 0 ? 1 : 3); ++j) {
                Button button = createButton(i * 3 + j);
                buttons.add(button);
                row.addView(button);
            }
            linearLayout.addView(row);
        }
        ScrollView layout = new ScrollView(getContext());
        layout.addView(linearLayout);
        return layout;
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        builder.setTitle(getTitle(indexOf(gravity)));
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            persistInt(gravity);
        }
    }
}
