/*
 * Colors a movable overlay's title bar, its title text and four buttons, and draws an optional
 * border around the icon view. The constructor picks the starting bar color from per-package
 * preferences. bindViews takes the views from a MovableOverlayView and re-applies that color.
 * setTitleBarColor later recolors everything, choosing dark or light icons from the background's
 * lightness. The bar color also drives the border, so updateBorder always strokes in the last
 * applied color.
 */
package com.elrerel.helper.helpers;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrerel.helper.MainXposed;
import com.elrerel.helper.helpers.movable.MovableOverlayView;

public class TitleBarTinter {
    //Title bar's parent layout
    private RelativeLayout titleBarLayout;

    //Center title text view
    private TextView titleTextView;

    //Title bar buttons
    private ImageButton leftButton;
    private ImageButton middleButton;
    private ImageButton rightButton;

    private ImageButton extraButton;

    // The view that carries the border
    private ImageView iconView;

    private final SharedPreferences prefs = MainXposed.mainPrefs;

    /**
     * Read once per instance; 0 turns off every border update below.
     */
    public final int borderThickness = prefs.getInt("window_border_thickness", 0);

    private int titleBarColor;

    public TitleBarTinter() {
        // A stored custom color is used only when tinting is on and automatic tinting is off; both
        // preferences default to true, so by default the bar starts dark gray. The stored hex gets
        // a "#" prefix, and Color.parseColor throws IllegalArgumentException on a malformed value.
        if (prefs.getBoolean(WindowStateHelper.getCurrentPackage() + "window_tinted_title_enabled", true) &&
            !prefs.getBoolean(WindowStateHelper.getCurrentPackage() + "window_tinted_auto_enabled", true)) {
            titleBarColor = Color.parseColor("#" + prefs.getString(WindowStateHelper.getCurrentPackage() + "window_titlebar_color", "303030"));
        }
        else {
            titleBarColor = Color.parseColor("#303030"); //Dark gray
        }
    }

    private int getIconColor(IconStyle iconStyle) {
        return Color.parseColor("#" + getColorHex(iconStyle));
    }

    /**
     * After the swap, red holds max(r, g) and green holds min(r, g), so the test adds the overall
     * min and max channels. For example, white gives (255 + 255) / 510 = 1.0, which is above 0.7
     * and picks ICON_INVERTED (black); the default 0x303030 gives 96 / 510 ≈ 0.19 and picks ICON
     * (white).
     */
    private int pickIconColor(int titleBarBackgroundColor) {
        int componentRed = Color.red(titleBarBackgroundColor);
        int componentGreen = Color.green(titleBarBackgroundColor);
        int componentBlue = Color.blue(titleBarBackgroundColor);

        if (componentRed <= componentGreen) { //Swap
            int temp = componentRed;

            componentRed = componentGreen;
            componentGreen = temp;
        }

        //Lightness: (min + max) / (2 * 255)
        if (((componentGreen <= componentBlue ? componentGreen : componentBlue) + (componentRed < componentBlue ? componentBlue : componentRed)) / 510.0f > 0.7) { //The color is bright
            return getIconColor(IconStyle.ICON_INVERTED);
        }
        else {
            return getIconColor(IconStyle.ICON);
        }
    }

    private String getColorHex(IconStyle iconStyle) {
        switch (iconStyle) {
            case TITLE_BAR:
                return "000000";

            case ICON:
                return "FFFFFF";

            case ICON_INVERTED:
                return "000000";

            default: //Dark gray
                return "303030";
        }
    }

    /**
     * Skips the work when the color is unchanged; titleBarColor itself is updated inside
     * applyColors.
     */
    public void setTitleBarColor(int newColor) {
        if (newColor != titleBarColor) {
            applyColors(newColor, pickIconColor(newColor));
        }
    }

    /**
     * Every view field is dereferenced, so bindViews must have run with a non-null view first.
     */
    public void applyColors(int newColor, int iconColor) {
        titleBarColor = newColor;

        titleBarLayout.setBackgroundColor(newColor);
        titleTextView.setTextColor(iconColor);

        leftButton.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
        middleButton.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
        rightButton.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
        extraButton.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);

        if (borderThickness > 0) {
            updateBorder(true);
        }
    }

    public void bindViews(MovableOverlayView view) {
        if (view != null) {
            titleBarLayout = view.titleBarLayout;
            titleTextView = view.titleTextView;

            leftButton = view.leftButton;
            middleButton = view.middleButton;
            rightButton = view.rightButton;
            extraButton = view.extraButton;
            iconView = view.iconView;

            // Views still showing the default dark gray are left as they are; any other stored
            // color is pushed onto the freshly bound views.
            if (titleBarColor != getIconColor(IconStyle.DEFAULT)) { //Re-apply a non-default color to the new views
                applyColors(titleBarColor, pickIconColor(titleBarColor));
            }

            updateBorder(true);
        }
    }

    /**
     * Does nothing until a positive thickness is configured and an icon view is bound; false
     * clears the background, and true strokes it in the current bar color.
     */
    public void updateBorder(boolean borderVisible) {
        if (borderThickness > 0 && iconView != null) {
            if (!borderVisible) {
                iconView.setBackgroundResource(0);
            }
            else {
                Util.setBackgroundCompat(iconView, Util.createStrokeDrawable(titleBarColor, borderThickness));
            }
        }
    }
}
