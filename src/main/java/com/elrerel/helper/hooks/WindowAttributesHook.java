/*
 * On Lollipop and later, caps the width and height of the LayoutParams passed to
 * Window.dispatchWindowAttributesChanged at the floating content size, editing that object in
 * place before the call proceeds, then shows the movable overlay.
 */
package com.elrerel.helper.hooks;

import android.view.Window;
import android.view.WindowManager;

import com.elrerel.helper.helpers.WindowStateHelper;

import de.robv.android.xposed.XC_MethodHook;

class WindowAttributesHook extends XC_MethodHook {
    final WindowHookInstaller owner;

    WindowAttributesHook(WindowHookInstaller owner) {

        this.owner = owner;
    }

    @Override
    protected void beforeHookedMethod(MethodHookParam param) {
    /* Limit the window to the maximum content size. */
        if (WindowStateHelper.isFloating()) {
            WindowManager.LayoutParams attrs =
                    (WindowManager.LayoutParams) param.args[0];
            // A null argument skips both the caps and the overlay.
            if (attrs != null) {
                int width = WindowStateHelper.getContentWidth();
                int height = WindowStateHelper.getContentHeight();
                // A limit of 0 or less disables both caps; MATCH_PARENT (-1) and WRAP_CONTENT (-2)
                // are never larger than a positive limit, so they pass through.
                if (width > 0) {
                    if (attrs.width > width)
                        attrs.width = width;
                    if (attrs.height > height)
                        attrs.height = height;
                }
                WindowStateHelper.showMovableOverlay((Window) param.thisObject);
            }
        }
    }
}
