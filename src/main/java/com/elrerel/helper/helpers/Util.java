/*
 * Gathers small static helpers used by the settings screens and the hooks. They cover number and
 * string checks, dp-to-pixel conversion, building and converting drawables, and the kill
 * confirmation dialog.
 */
package com.elrerel.helper.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.SystemProperties;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import com.elrerel.helper.R;

public class Util {

    /** The running module's version; -1 until the module hooks this method. */
    public static int activeVersion() {
        // In the settings app, ActiveVersionHook returns before this body runs, so a negative
        // result tells the screens that the module isn't active.
        return -1;
    }

    public static boolean isNegative(int value) {
        return value < 0;
    }

    public static boolean equalsAnyOf(String value, String[] candidates) {
        // The comparison is candidate.equals(value), so a null value gives false, but the
        // candidates must not hold null.
        for (String candidate : candidates) {
            if (candidate.equals(value)) {
                return true;
            }
        }
        return false;
    }

    public static int dpToPx(int dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Converts with the screen's own density, which the hooks leave unchanged when they give an
     * app another dpi.
     */
    public static int dpToPxWithLcdDensity(int dp, Context context) {
        // Falls back to the density the resources report when the property is not set.
        int lcdDensity = SystemProperties.getInt("ro.sf.lcd_density",
                context.getResources().getDisplayMetrics().densityDpi);
        // For example, 48 dp on a 480 dpi screen gives 48 * 480 / 160 = 144 px.
        return Math.round(dp * (float) lcdDensity / DisplayMetrics.DENSITY_DEFAULT);
    }

    public static Drawable createStrokeDrawable(int color, int thickness) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(thickness, color);
        return drawable;
    }

    @SuppressWarnings("deprecation")
    public static void setBackgroundCompat(View view, Drawable drawable) {
        view.setBackgroundDrawable(drawable);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A bitmap drawable hands back its own bitmap, with nothing new drawn.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size, such as colours, report -1. Each side is therefore
        // held to at least 1 pixel so createBitmap gets a valid size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must cover the canvas before drawing, or the drawable draws into an empty area.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /** Asks first, then kills the package's background processes. */
    @SuppressWarnings("deprecation")
    public static void showKillConfirmDialog(Context context, String packageName,
            String label, Resources resources) {
        // The label serves both as the title and as the argument of the kill_confirm message
        // format.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(label)
                .setMessage(resources.getString(R.string.kill_confirm, label))
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new KillConfirmListener(context, packageName))
                .create();
        if (!(context instanceof Activity)) {
            // with no activity's token, as from the floating launcher, the type its own dialogs get
            dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    ? WindowManager.LayoutParams.TYPE_TOAST : WindowManager.LayoutParams.TYPE_PHONE);
        }
        dialog.show();
    }
}
