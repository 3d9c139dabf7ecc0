/*
 * Before Window.setLayout runs on releases before Lollipop, caps its width and height at the
 * floating content size, then shows the movable overlay for that window.
 */
package com.elrerel.helper.hooks;

import android.view.Window;

import com.elrerel.helper.helpers.WindowStateHelper;

import de.robv.android.xposed.XC_MethodHook;

class SetLayoutHook extends XC_MethodHook {
    final WindowHookInstaller owner;

    SetLayoutHook(WindowHookInstaller owner) {

        this.owner = owner;
    }

    @Override
    protected void beforeHookedMethod(MethodHookParam param) {
        /* Limit the window to the maximum content size. */
        if (WindowStateHelper.isFloating()) {
            int width = WindowStateHelper.getContentWidth();
            int height = WindowStateHelper.getContentHeight();
            // A content width of 0 or less skips both caps; only larger values are lowered, so
            // 1080x1920 with a 720x1280 limit becomes 720x1280, while MATCH_PARENT (-1) passes
            // unchanged.
            if (width > 0) {
                if ((Integer) param.args[0] > width)
                    param.args[0] = width;
                if ((Integer) param.args[1] > height)
                    param.args[1] = height;
            }
            WindowStateHelper.showMovableOverlay((Window) param.thisObject);
        }
    }
}
