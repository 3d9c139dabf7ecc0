/*
 * Keeps the floating launcher's two overlay windows in static fields and adds or removes them
 * through the window manager of the given context. The small button is neither focusable nor touch
 * modal, so typing and touches outside it still reach the app beneath. Tapping it calls
 * showBigView, which adds a full-screen view. A null field means its view is not shown, so each
 * remove acts only when the field is set, and clears the field afterwards.
 */
package com.elrerel.helper.helpers;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.elrerel.helper.R;
import com.elrerel.helper.preferences.FloatWindowBigView;

/**
 * The floating launcher's windows: a small button over every app, and the big view of whitelisted
 * apps that tapping it opens.
 */
public class FloatWindowManager {
    private static View smallView;
    private static FloatWindowBigView bigView;

    private static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    @SuppressWarnings("deprecation")
    private static WindowManager.LayoutParams createParams(int width, int height, int flags) {
        // TYPE_PHONE with a translucent format lets the overlay sit above apps. The gravity makes
        // x and y count from the top-left corner.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height,
                WindowManager.LayoutParams.TYPE_PHONE, flags, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.LEFT | Gravity.TOP;
        return params;
    }

    public static boolean isSmallViewShowing() {
        return smallView != null;
    }

    public static void showSmallView(Context context) {
        Button button = new Button(context);
        button.setText(R.string.floating_button);
        button.setOnClickListener(new SmallViewClickListener(context));
        smallView = button;
        getWindowManager(context).addView(smallView, createParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL));
        // The alpha is applied after adding, using the current orientation, so a button shown in
        // landscape starts faded.
        setSmallViewAlpha(context.getResources().getConfiguration().orientation);
    }

    public static void removeSmallView(Context context) {
        if (smallView != null) {
            getWindowManager(context).removeView(smallView);
            smallView = null;
        }
    }

    /** The button fades in landscape, where it more often covers a full-screen app. */
    public static void setSmallViewAlpha(int orientation) {
        if (smallView != null) {
            smallView.setAlpha(orientation == Configuration.ORIENTATION_LANDSCAPE ? 0.5f : 1.0f);
        }
    }

    static void showBigView(Context context) {
        // A second tap while the big view is open adds nothing.
        if (bigView == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // The size is taken from the metrics at the moment of opening. For example, a 1080 by
            // 1920 screen gives a 1080 by 1920 view.
            bigView = new FloatWindowBigView(context, metrics.widthPixels, metrics.heightPixels);
            // Flags of 0 leave the view focusable and touch modal, so it takes the input while it
            // is open.
            getWindowManager(context).addView(bigView, createParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, 0));
        }
    }

    public static void removeBigView(Context context) {
        if (bigView != null) {
            getWindowManager(context).removeView(bigView);
            bigView = null;
        }
    }
}
