/*
 * Picks a window gravity from a dialog of buttons and stores it as an int. The choices are
 * numbered as in FloatWindowBigView: 1 for the wide top button and 4 to 12 for the 3x3 grid below.
 * Gravities and titles come from that class too. The dialog is built from the persisted gravity,
 * default NO_GRAVITY, and highlights the matching button. The grid buttons' click listener updates
 * the gravity field and the dialog title. The field is persisted only when the dialog closes with
 * its positive button.
 */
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

import com.elrerel.helper.helpers.Util;

import java.util.LinkedList;
import java.util.List;

/**
 * The window's position, stored as an int gravity: one wide button for the default position and a
 * 3x3 grid, the same choices as the floating launcher's position dialog.
 */
public class WidgetGravityChooser extends DialogPreference {
    List<Button> buttons;
    /**
     * The chosen gravity while the dialog is open; written back only on a positive close.
     */
    int gravity;

    public WidgetGravityChooser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** By choice index, as in the launcher's dialog: 1 is the wide button, 4 to 12 the grid */
    final int getGravity(int i) {
        return FloatWindowBigView.getGravity(i);
    }

    final String getTitle(int i) {
        return FloatWindowBigView.getTitle(getContext(), i);
    }

    private int indexOf(int gravity) {
        for (int i = 1; i <= 12; i++) {
            // An empty title marks an index that is not a real choice, so it cannot match.
            if (getGravity(i) == gravity && !getTitle(i).isEmpty()) {
                return i;
            }
        }
        // A gravity that no titled choice matches is shown under the title of choice 1.
        return 1;
    }

    private Button createButton(int i) {
        Button button;
        LinearLayout.LayoutParams params;
        // Choice 1 is the wide button; every other index is a 48dp square with its own listeners.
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
        // The highlight is the same light gray SquareGravityClickListener uses, so the two stay in
        // step.
        button.setBackgroundColor(getGravity(i) == gravity ? 0xffaaaaaa : Color.DKGRAY);
        int margin = Util.dpToPx(4, getContext());
        params.setMargins(margin, margin, margin, margin);
        button.setLayoutParams(params);
        return button;
    }

    @Override
    protected View onCreateDialogView() {
        // Read at each opening, so the highlight and the title start from what is stored.
        gravity = getPersistedInt(Gravity.NO_GRAVITY);
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        buttons = new LinkedList<>();
        for (int i = 0; i < 4; ++i) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Row 0 holds one button, index 1; rows 1 to 3 hold three each, i * 3 + j giving 4 to
            // 6, 7 to 9 and 10 to 12. Indexes 2 and 3 are never built.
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
        // Runs after onCreateDialogView has read the gravity, so the title matches the stored
        // choice.
        builder.setTitle(getTitle(indexOf(gravity)));
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            persistInt(gravity);
        }
    }
}
