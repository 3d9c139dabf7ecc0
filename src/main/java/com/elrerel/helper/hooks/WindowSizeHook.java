/*
 * Resizes and places a floating activity's window after the hooked window call returns. It records
 * the full screen size in WindowStateHelper and enables moving. It then takes the package's
 * portrait width and height, and works out the position from the saved gravity. Movable windows
 * and windows without a gravity get x and y offsets from the top-left corner, and the others are
 * pinned by gravity with zero offsets. Alpha and a flag that lets outside touches pass through
 * come last. Both the helper's state and the window's params are set, so later code can read the
 * size and place from the helper.
 */
package com.elrerel.helper.hooks;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.elrerel.helper.helpers.WindowStateHelper;

import de.robv.android.xposed.XC_MethodHook;

class WindowSizeHook extends XC_MethodHook {
    final WindowHookInstaller owner;

    WindowSizeHook(WindowHookInstaller owner) {

        this.owner = owner;
    }

    @Override
    protected void afterHookedMethod(MethodHookParam param) {
        /* Give a floating activity's window its size, position, gravity and alpha. */
        Window window = (Window) param.thisObject;
        // Windows that fail any check keep their attributes untouched: the app must be floating,
        // and the window must belong to a top-level activity.
        if (!WindowStateHelper.isFloating() || !(window.getContext() instanceof Activity)
                || !WindowStateHelper.isTopLevel(window.getContext())) {
            return;
        }
        // Generated before any size is set, so the metrics are still the whole screen's.
        DisplayMetrics metrics = window.getContext().getResources().getDisplayMetrics();
        // The full screen size is kept in the helper before this window shrinks to its own size.
        WindowStateHelper.setScreenSize(metrics.widthPixels, metrics.heightPixels);
        WindowStateHelper.enableMovable();

        String packageName = WindowStateHelper.getCurrentPackage();
        int width = WindowStateHelper.getPortraitWidth(metrics, packageName);
        int height = WindowStateHelper.getPortraitHeight(metrics, packageName);
        // The helper keeps the same size that the params get below, so code that reads it later
        // agrees with the window.
        WindowStateHelper.setLayoutSize(width, height);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = height;
        int gravity = WindowStateHelper.getGravity();
        // A window with NO_GRAVITY takes this branch even when not movable, so it is centred by
        // offsets rather than left to a gravity it lacks.
        if (WindowStateHelper.isMovableWindow() || gravity == Gravity.NO_GRAVITY) {
            // Movable windows are placed by offsets from the top-left corner: at first at their
            // gravity's place of the screen, or centred when they have none.
            if (gravity == Gravity.NO_GRAVITY) {
                WindowStateHelper.setPosition(WindowStateHelper.getCenteredX(metrics, width),
                        WindowStateHelper.getCenteredY(metrics, height));
            } else {
                Rect frame = new Rect();
                // For example, on a 1080x1920 screen a 540x960 window with CENTER gives a frame at
                // left 270 and top 480. With BOTTOM|RIGHT it gives left 540 and top 960.
                Gravity.apply(gravity, width, height,
                        new Rect(0, 0, metrics.widthPixels, metrics.heightPixels), frame);
                WindowStateHelper.setPosition(frame.left, frame.top);
            }
            params.x = WindowStateHelper.getWindowX();
            params.y = WindowStateHelper.getWindowY();
            // The offsets are measured from the top-left corner only while the gravity is
            // LEFT|TOP, so the gravity must match them.
            params.gravity = Gravity.LEFT | Gravity.TOP;
        } else {
            // Offsets are cleared so that only the gravity places the window.
            params.x = 0;
            params.y = 0;
            params.gravity = gravity;
        }
        params.alpha = WindowStateHelper.getWindowAlpha();
        // Touches outside the window go to what is behind it.
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // setAttributes is what makes the window apply the edited params.
        window.setAttributes(params);
    }
}
