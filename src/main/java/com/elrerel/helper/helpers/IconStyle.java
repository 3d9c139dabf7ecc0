package com.elrerel.helper.helpers;

/**
 * Color roles for the title bar and its icons.
 *
 * @see com.elrerel.helper.helpers.TitleBarTinter
 */
enum IconStyle {
    /**
     * DEFAULT maps to dark gray; TITLE_BAR and ICON_INVERTED both map to black.
     */
    TITLE_BAR, ICON, ICON_INVERTED, DEFAULT;
}
