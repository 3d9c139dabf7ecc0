/*
 * Holds process-wide static state for the hooked app's top-level window and turns module
 * preferences into window geometry. attachActivity records the activity, package and intent
 * category flags; isMovableEnabled and isTitleBarShown then resolve lazily from those flags and
 * the preferences and cache the result. Size, position and alpha live in static fields. Once a
 * per-app SharedPreferences has been opened for a movable window, they are also committed there,
 * and later reads prefer the stored values. attachMovableOverlay adds the overlay view and a
 * receiver, and broadcastInstance tells sibling instances in the same process to hide. The
 * content-size and layout methods rely on setScreenSize having recorded the screen size.
 */
package com.elrerel.helper.helpers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Process;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.elrerel.helper.AppConstants;
import com.elrerel.helper.MainXposed;
import com.elrerel.helper.R;
import com.elrerel.helper.helpers.movable.MovableOverlayView;

import de.robv.android.xposed.XposedHelpers;

import java.util.Random;

/**
 * Mutable state shared across hooks for the active window (Activity) life-cycle:
 *   - which activity instance is current, package, floating flag, parallel/temp flags;
 *   - resolved layout size + position (manual override OR centered defaults);
 *   - display dimensions for content clamping;
 *   - movable-overlay attach + sibling-instance notification.
 *
 * When the movable window is enabled, size, position and alpha are also stored in SharedPreferences.
 */
public class WindowStateHelper {
    /**
     * Set by attachMovableOverlay; getContentWidth/Height fall back to its measured size when no
     * override size is set.
     */
    private static FrameLayout overlayRoot;

    //Status bar resource ID
    public static int statusBarResId = -1;
    /**
     * Raw TypedValue data of the module's own dimension, filled by getStatusBarHeight; -1 until
     * then.
     */
    public static int statusBarHeightValue = -1;

    public static boolean sharedFlag = false;

    private static Activity currentActivity;
    /**
     * Set only by enableMovable and cleared by isMovableEnabled when the preference disables
     * movement.
     */
    private static boolean movableActive = false;
    /**
     * Once true, attachActivity stops re-reading the intent categories.
     */
    private static boolean floatingWindow = false;
    private static boolean parallelWindow = false;

    private static boolean tempWindow = false;
    private static boolean movableEnabled = false;
    private static int instanceCounter = 0;

    private static int parallelGravity = -1;
    private static int overrideWidth = -1;
    private static int overrideHeight = -1;
    private static int savedWidth = -1;
    private static int savedHeight = -1;
    private static int requestedOrientation = -1;
    /**
     * -1 means not yet resolved, 0 hidden, 1 shown.
     */
    private static int titleBarState = -1;
    /**
     * -1 means never set, 1 forced, 0 not forced.
     */
    private static int fullscreenForcedFlag = -1;

    private static int spareCounter = -1;
    /**
     * -1 until setPosition or centerWindow runs.
     */
    private static int windowX = -1;
    private static int windowY = -1;
    private static float windowAlpha = 1.0f;

    /**
     * Only the first setScreenSize call stores these; later calls are ignored.
     */
    private static int screenWidth = -1;
    private static int screenHeight = -1;
    private static int lastOrientation = -1;

    private static String currentPackage = "";

    private static String appTag = "";

    /**
     * 0 means not yet computed, so a looked-up height of 0 is looked up again on the next call.
     */
    private static int statusBarHeight = 0;
    /**
     * -1 means not yet computed; 0 is a cached result for a device without a navigation bar.
     */
    private static int navigationBarHeight = -1;

    /**
     * Stays null unless the movable window is enabled when attachActivity runs; while null, every
     * setter keeps its value in memory only.
     */
    private static SharedPreferences sharedPrefs = null;

    /**
     * The index is cached on the context object, so each activity keeps the same value across
     * calls. For example, with the counter at 1 and a random part of 1234 (range 1000–1998), the
     * index is 1234 * 100 + 1 = 123401.
     */
    public static int getInstanceIndex(Context activity) {
        Integer instanceIdx = (Integer) XposedHelpers.getAdditionalInstanceField(activity, "Elrerel-INDEX");

        if (instanceIdx == null) {
            instanceCounter++;
            int randomPart = new Random().nextInt(999) + 1000;

            instanceIdx = randomPart * 100 + instanceCounter;

            XposedHelpers.setAdditionalInstanceField(activity, "Elrerel-INDEX", instanceIdx );
        }

        return instanceIdx;
    }

    public static int getCenteredX(DisplayMetrics displayMetrics, int appWidth) {
        // Example: a 1080 px wide display and a 540 px window give 270. A saved "Elrerel-X" wins
        // over the centered value.
        int center = (displayMetrics.widthPixels - appWidth) / 2;

        return sharedPrefs != null ? sharedPrefs.getInt("Elrerel-X", center) : center;
    }

    /**
     * Lookup order: the saved "Elrerel-W", then the per-package preference, then the global one
     * (default 540). Only the preference values are clamped to the display; for example, a 480 px
     * wide display with no saved width turns 540 into 480.
     */
    public static int getPortraitWidth(DisplayMetrics displayMetrics, String packageName) {
        int value = sharedPrefs != null ? sharedPrefs.getInt("Elrerel-W", 0) : 0;

        if (value == 0) {
            value = MainXposed.mainPrefs.getInt(packageName + "window_portrait_width", 0);

            if (value == 0) {
                value = MainXposed.mainPrefs.getInt("window_portrait_width", 540);
            }

            if (value > displayMetrics.widthPixels) {
                value = displayMetrics.widthPixels;
            }
        }

        return value;
    }

    public static Activity getActivity() {
        return currentActivity;
    }

    /**
     * commit() writes synchronously, so the value is on disk when this returns.
     */
    public static void setWindowAlpha(float value) {
        WindowStateHelper.windowAlpha = value;

        if (sharedPrefs != null) {
            sharedPrefs.edit().putFloat("Elrerel-ALPHA", value).commit();
        }
    }

    public static void setScreenSize(int width, int height) {
        if (WindowStateHelper.screenWidth < 0) {
            WindowStateHelper.screenWidth = width;
            WindowStateHelper.screenHeight = height;
        }
    }

    /**
     * Sub-activities and the "android" package are ignored entirely, so currentActivity and
     * currentPackage keep their previous values.
     */
    public static void attachActivity(Activity activity) {
        //Exclude sub-activities and the system package
        if (!isTopLevel(activity) || activity.getPackageName().equals("android")) {
            return;
        }

        WindowStateHelper.currentActivity = activity;
        currentPackage = activity.getPackageName();

        if (!floatingWindow) {
            Intent intent = activity.getIntent();

            WindowStateHelper.floatingWindow = intent.hasCategory("FLAG_FLOATING_WINDOW");

            WindowStateHelper.tempWindow = intent.hasCategory("FLAG_TEMP_WINDOW");
            WindowStateHelper.parallelWindow = intent.hasCategory("FLAG_PARALLEL_WINDOW");

            // The gravity is read once: an absent extras bundle leaves -1, so a later attach tries
            // again, while a bundle without the key stores 0.
            if (WindowStateHelper.parallelWindow && WindowStateHelper.parallelGravity == -1) {
                Bundle extra = intent.getExtras();

                if (extra != null) {
                    WindowStateHelper.parallelGravity = extra.getInt("window_gravity", 0);
                }
            }
        }

        // The per-app preferences are opened only once, from the first activity attached while
        // movement is enabled.
        if (isMovableEnabled() && WindowStateHelper.sharedPrefs == null) {
            WindowStateHelper.sharedPrefs = WindowStateHelper.currentActivity.getSharedPreferences(AppConstants.PACKAGE_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * Sets the requested orientation and remembers it.
     */
    public static void setRequestedOrientation(Activity activity, int orientation) {
        // Stored before applying so getRequestedOrientation returns this value instead of the
        // preference fallback.
        WindowStateHelper.requestedOrientation = orientation;
        activity.setRequestedOrientation(orientation);
    }

    /**
     * The receiver is kept on the activity under "Elrerel-RECEIVER" both to register it once per
     * activity and so unregisterInstanceReceiver can find it.
     */
    private static void registerInstanceReceiver(Activity activity, Window window) {
        if (XposedHelpers.getAdditionalInstanceField(activity, "Elrerel-RECEIVER") == null) { //Not already registered
            BroadcastReceiver siblingBroadcastReceiver = new SiblingInstanceReceiver();
            IntentFilter intentFilter = new IntentFilter();

            intentFilter.addAction(AppConstants.APP_RESUME_ACTION);

            window.getContext().registerReceiver(siblingBroadcastReceiver, intentFilter);

            XposedHelpers.setAdditionalInstanceField(activity, "Elrerel-RECEIVER", siblingBroadcastReceiver);
        }
    }

    /**
     * Passing null makes getAppDpi use currentPackage and skips the per-package "adv_resource"
     * branch.
     */
    public static void applyDisplayMetrics(DisplayMetrics displayMetrics) {
        applyAdvancedResources(displayMetrics, null);
    }

    /**
     * Does nothing when no overlay has been attached to this window's context.
     */
    public static void showMovableOverlay(Window window) {
        MovableOverlayView floatingView = (MovableOverlayView)XposedHelpers.getAdditionalInstanceField(window.getContext(), "Elrerel-MOVABLE");
        if (floatingView != null) {
            if (isTitleBarShown()) {
                floatingView.setTitleBarVisibility(true);
            }

            //Keep the overlay above the app content
            FrameLayout rootView = (FrameLayout) window.getDecorView().getRootView();

            rootView.bringChildToFront(floatingView);
        }
    }

    public static void setTag(String appTag) {
        WindowStateHelper.appTag = appTag;
    }

    public static void setFullscreenForced(boolean booleanValue) {
        WindowStateHelper.fullscreenForcedFlag = booleanValue ? 1 : 0;
    }

    /**
     * Returns true only when the orientation differs from the last one seen.
     */
    public static boolean updateLastOrientation(int orientation) {
        if (lastOrientation == orientation) {
            return false;
        } else {
            lastOrientation = orientation;
            return true;
        }
    }

    /**
     * A missing framework resource (id 0) counts as no navigation bar.
     */
    private static boolean hasNavigationBar(Resources resources) {
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    /**
     * Activities compute the flag from getParent() and cache it on themselves; a plain Context
     * reads that cached flag, and any other object counts as top level.
     */
    public static boolean isTopLevel(Object activity) {
        if (activity instanceof Activity) {
            Boolean isTopLevel = ((Activity) activity).getParent() == null;

            //Save for later lookups from the context
            XposedHelpers.setAdditionalInstanceField(activity, "Elrerel-TOP", isTopLevel);

            return isTopLevel;
        } else if (activity instanceof Context) {
            Boolean isTopLevel = (Boolean) XposedHelpers.getAdditionalInstanceField(activity, "Elrerel-TOP");

            return isTopLevel != null ? isTopLevel : true; //By default, never treat as sub-level
        } else {
            return true;
        }
    }

    /**
     * The framework dimension is read in its complex unit, truncated to an int and converted by
     * Util.dpToPxWithLcdDensity. The resource id and the module dimension are recorded only in the
     * same pass that finds the framework resource.
     */
    public static int getStatusBarHeight(Context context) {
        if (statusBarHeight == 0) {
            //No cache available, get real value
            Resources resources = context.getResources();
            int heightResId = resources.getIdentifier("status_bar_height", "dimen", "android");

            if (heightResId > 0) {
                TypedValue typedValue = new TypedValue();

                resources.getValue(heightResId, typedValue, true);

                statusBarHeight = Util.dpToPxWithLcdDensity((int)TypedValue.complexToFloat(typedValue.data), context);
                statusBarResId = heightResId;

                //Read the module's own dimension
                MainXposed.moduleResources.getValue(R.dimen.a, typedValue, true);

                statusBarHeightValue = typedValue.data;
            }
        }

        return statusBarHeight;
    }

    /**
     * For example, a 1920 px tall display and a 960 px window give 480, unless a saved "Elrerel-Y"
     * exists.
     */
    public static int getCenteredY(DisplayMetrics displayMetrics, int appHeight) {
        int center = (displayMetrics.heightPixels - appHeight) / 2;

        return sharedPrefs != null ? sharedPrefs.getInt("Elrerel-Y", center) : center;
    }

    /**
     * Same lookup order as getPortraitWidth, with a global default of 960 and clamping to the
     * display height.
     */
    public static int getPortraitHeight(DisplayMetrics displayMetrics, String packageName) {
        int value = sharedPrefs != null ? sharedPrefs.getInt("Elrerel-H", 0) : 0;

        if (value == 0) {
            value = MainXposed.mainPrefs.getInt(packageName + "window_portrait_height", 0);

            if (value == 0) {
                value = MainXposed.mainPrefs.getInt("window_portrait_height", 960);
            }

            if (value > displayMetrics.heightPixels) {
                value = displayMetrics.heightPixels;
            }
        }

        return value;
    }

    /**
     * Returns -1 when there is no package or the package is not eligible, and 0 when no DPI
     * preference is set. In the condition, && binds tighter than ||, so a floating window
     * qualifies regardless of the system-package and whitelist checks.
     */
    public static int getAppDpi(String packageName) {
        int appDpi = -1;
        String realPackageName = packageName == null ? currentPackage : packageName;

        if (realPackageName != null && !realPackageName.equals("")) {
            //Floating windows always get the DPI applied
            if (floatingWindow || !Util.equalsAnyOf(realPackageName, AppConstants.SYSTEM_PACKAGE_SET) && MainXposed.isWhitelisted(realPackageName, false)) {
                appDpi = MainXposed.mainPrefs.getInt(realPackageName + "app_dpi", 0);
                if (appDpi == 0) {
                    appDpi = MainXposed.mainPrefs.getInt("app_dpi", 0);
                }
            }
        }

        return appDpi;
    }

    /**
     * LEFT | TOP gravity makes x and y offsets from the top-left corner. A negative override width
     * (fullscreen) maps to MATCH_PARENT in both directions.
     */
    public static void applyWindowLayout() {
        if (isMovableWindow()) {
            Window window = currentActivity.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();

            params.x = getWindowX();
            params.y = getWindowY();

            if (isFullscreen()) {
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
            } else {
                params.width = getContentWidth();
                params.height = getContentHeight();
            }

            params.alpha = getWindowAlpha();
            params.gravity = Gravity.LEFT | Gravity.TOP;

            window.setAttributes(params);
        }
    }

    public static void setPosition(int x, int y) {
        windowX = x;
        windowY = y;

        if (sharedPrefs != null) {
            sharedPrefs.edit()
                .putInt("Elrerel-X", x)
                .putInt("Elrerel-Y", y)
                .commit();
        }
    }

    /**
     * setPackage limits delivery to the current app. SiblingInstanceReceiver hides every instance
     * in this process whose index differs from the one sent, while the sender ignores its own
     * broadcast.
     */
    public static void broadcastInstance(Activity activity) {
        //Only needed when movable window is used
        if (isMovableEnabled()) {
            Intent intent = new Intent(AppConstants.APP_RESUME_ACTION);

            intent.putExtra("elrerelPackage", currentPackage);
            intent.putExtra("elrerelPid", Process.myPid());
            intent.putExtra("elrerelIndex", WindowStateHelper.getInstanceIndex(activity));
            intent.setPackage(currentPackage);
            activity.sendBroadcast(intent);
        }
    }

    /**
     * Fixes the state so isTitleBarShown no longer resolves it from preferences.
     */
    public static void setTitleBarHidden(boolean hidden) {
        titleBarState = hidden ? 0 : 1;
    }

    public static int getNavigationBarHeight(Context context) {
        if (navigationBarHeight < 0) {
            Resources resources = context.getResources();

            if (hasNavigationBar(resources)) {
                int heightResId = resources.getIdentifier("navigation_bar_height", "dimen", "android");

                if (heightResId > 0) {
                    TypedValue typedValue = new TypedValue();

                    resources.getValue(heightResId, typedValue, true);

                    navigationBarHeight = Util.dpToPxWithLcdDensity((int)TypedValue.complexToFloat(typedValue.data), context);
                }
                else {
                    navigationBarHeight = 0;
                }
            }
            else {
                navigationBarHeight = 0;
            }
        }

        return navigationBarHeight;
    }

    /**
     * Recomputes the default size from preferences only, ignoring the saved "Elrerel-W/H", and
     * persists it. For example, on a 1080x1920 screen with the 540x960 defaults the window goes to
     * (270, 480). Alpha is reset to 1.0 in the layout params but not in the stored alpha.
     */
    public static void centerWindow() {
        if (isMovableWindow()) {
            //Portrait layout dimension
            int defWidth = MainXposed.mainPrefs.getInt(currentPackage + "window_portrait_width", 0);

            if (defWidth == 0) {
                defWidth = MainXposed.mainPrefs.getInt("window_portrait_width", 540);
            }

            if (defWidth > screenWidth) {
                defWidth = screenWidth;
            }

            int defHeight = MainXposed.mainPrefs.getInt(currentPackage + "window_portrait_height", 0);

            if (defHeight == 0) {
                defHeight = MainXposed.mainPrefs.getInt("window_portrait_height", 960);
            }

            if (defHeight > screenHeight) {
                defHeight = screenHeight;
            }

            int defX = (WindowStateHelper.screenWidth - defWidth) / 2;
            int defY = (WindowStateHelper.screenHeight - defHeight) / 2;

            setPosition(defX, defY);
            setLayoutSize(defWidth, defHeight);

            Window window = currentActivity.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();

            params.x = defX;
            params.y = defY;

            params.width = defWidth;
            params.height = defHeight;
            params.alpha = 1.0f;
            params.gravity = Gravity.LEFT | Gravity.TOP;

            window.setAttributes(params);
        }
    }

    /**
     * MATCH_PARENT (-1) as the width makes isFullscreen true.
     */
    public static void setLayoutSize(int width, int height) {
        overrideWidth = width;
        overrideHeight = height;

        if (sharedPrefs != null) {
            sharedPrefs.edit()
                .putInt("Elrerel-W", width)
                .putInt("Elrerel-H", height)
                .commit();
        }
    }

    /**
     * A root view that is not a FrameLayout throws on the cast and is caught, leaving the window
     * without an overlay.
     */
    public static void attachMovableOverlay(Activity activity) {
        Window window = activity.getWindow();

        try {
            overlayRoot = (FrameLayout)window.getDecorView().getRootView();

            if (overlayRoot == null) {
                return;
            }
        } catch (Exception ex) {
            //Root view is not a FrameLayout
            return;
        }

        MovableOverlayView movableView = (MovableOverlayView)XposedHelpers.getAdditionalInstanceField(window.getContext(), "Elrerel-MOVABLE");

        if (movableView == null) {
            // Fills the instance index and the status/navigation bar height caches before the
            // overlay is created.
            getInstanceIndex(activity);
            getStatusBarHeight(window.getContext());
            getNavigationBarHeight(window.getContext());

            movableView = new MovableOverlayView(activity);
            overlayRoot.addView(movableView, FrameLayout.LayoutParams.MATCH_PARENT, MovableOverlayView.getParams());

            XposedHelpers.setAdditionalInstanceField(window.getContext(), "Elrerel-MOVABLE", movableView);

            registerInstanceReceiver(activity, window);
        }
        else {
            overlayRoot.bringChildToFront(movableView);
        }
    }

    /**
     * Does nothing for the module's own package. A positive app DPI rewrites density as dpi / 160,
     * so 320 gives 2.0. Floating windows clamp to the content size; other apps clamp only with
     * "adv_resource" enabled and the whitelist check passing. Clamping only shrinks: a 1080x1920
     * display with a 540x960 portrait size becomes 540x960.
     */
    public static void applyAdvancedResources(DisplayMetrics displayMetrics, String packageName) {
        if (displayMetrics != null && !AppConstants.PACKAGE_NAME.equals(currentPackage) && !AppConstants.PACKAGE_NAME.equals(packageName)) {
            int portWidth = -1;
            int portHeight = -1;
            int appDpi = getAppDpi(packageName);

            if (appDpi > 0) {
                XposedHelpers.setFloatField(displayMetrics, "density", (float)appDpi / DisplayMetrics.DENSITY_DEFAULT);
                XposedHelpers.setIntField(displayMetrics, "densityDpi", appDpi);
            }

            if (floatingWindow) {
                portWidth = getContentWidth();
                portHeight = getContentHeight();
            } else {
                if (packageName != null && MainXposed.mainPrefs.getBoolean(packageName + "adv_resource", false) && MainXposed.isWhitelisted(packageName, true)) {
                    portWidth = WindowStateHelper.getPortraitWidth(displayMetrics, packageName);
                    portHeight = WindowStateHelper.getPortraitHeight(displayMetrics, packageName);
                }
            }

            //Clamp display metrics to the window size
            if (portWidth > 0) {
                if (displayMetrics.widthPixels > portWidth) {
                    displayMetrics.widthPixels = portWidth;
                }

                if (displayMetrics.heightPixels > portHeight) {
                    displayMetrics.heightPixels = portHeight;
                }
            }
        }
    }

    /**
     * Stored under separate "Elrerel-OW/OH" keys so applySavedSize can restore the size after the
     * in-memory fields are lost.
     */
    public static void setOriginalSize(int width, int height) {
        savedWidth = width;
        savedHeight = height;

        if (sharedPrefs != null) {
            sharedPrefs.edit()
                .putInt("Elrerel-OW", width)
                .putInt("Elrerel-OH", height)
                .commit();
        }
    }

    /**
     * Needs both enableMovable and the per-package movable preference.
     */
    public static boolean isMovableWindow() {
        return movableActive && isMovableEnabled();
    }

    public static void enableMovable() {
        movableActive = true;
    }

    /**
     * Acts on currentActivity, moving its task back and hiding it.
     */
    public static void moveToBackground(Activity activity) {
        currentActivity.moveTaskToBack(true);
        currentActivity.setVisible(false);
    }

    /**
     * Any exception from unregistering, such as the IllegalArgumentException for a receiver not
     * registered, is swallowed.
     */
    public static void unregisterInstanceReceiver(Activity activity) {
        Window window = activity.getWindow();
        try {
            BroadcastReceiver siblingBroadcastReceiver = (BroadcastReceiver)XposedHelpers.getAdditionalInstanceField(activity, "Elrerel-RECEIVER");
            if (siblingBroadcastReceiver != null) {
                window.getContext().unregisterReceiver(siblingBroadcastReceiver);
            }
        } catch (Exception ex) {}
    }

    public static String getTag() {
        return appTag;
    }

    /**
     * setLayoutSize runs first, so the following setLayout reads the MATCH_PARENT values just
     * stored, and the window fills its parent while the previous size is kept as the original.
     */
    public static void restoreLayoutSize(Activity activity) {
        if (overrideWidth > 0) {
            WindowStateHelper.setOriginalSize(overrideWidth, WindowStateHelper.overrideHeight);
            WindowStateHelper.setLayoutSize(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            activity.getWindow().setLayout(overrideWidth, WindowStateHelper.overrideHeight);
        }
    }

    /**
     * A stored alpha wins over the in-memory value.
     */
    public static float getWindowAlpha() {
        return sharedPrefs != null ? sharedPrefs.getFloat("Elrerel-ALPHA", windowAlpha) : windowAlpha;
    }

    /**
     * The in-memory size wins; the stored one is used only while the saved width is below 1, and
     * the height is not checked separately.
     */
    public static void applySavedSize(Activity activity) {
        int width = savedWidth;
        int height = savedHeight;

        if (width < 1 && sharedPrefs != null) {
            width = sharedPrefs.getInt("Elrerel-OW", 0);
            height = sharedPrefs.getInt("Elrerel-OH", 0);
        }

        if (width > 0) {
            setLayoutSize(width, height);
            activity.getWindow().setLayout(width, height);
        }
    }

    public static boolean isFloating() {
        return floatingWindow;
    }

    public static int getWindowX() {
        return windowX;
    }

    public static int getWindowY() {
        return windowY;
    }

    /**
     * Priority: a positive parallel gravity from the intent, then the temp-window preference, then
     * the normal one; both preferences default to 0.
     */
    public static int getGravity() {
        return parallelWindow && parallelGravity > 0 ? parallelGravity :
            (tempWindow ? MainXposed.mainPrefs.getInt(currentPackage + "window_temp_gravity", 0) :
                MainXposed.mainPrefs.getInt(currentPackage + "window_gravity", 0));
    }

    /**
     * Returns the height of the window content: the overridden height, else the overlay root's height,
     * clamped to the screen minus the system bars. Returns -1 if neither is known.
     *
     * @return the content height
     */
    public static int getContentHeight() {
        int height = -1;

        if (overrideHeight > 0) {
            height = overrideHeight;
        }
        else if (overlayRoot != null) {
            height = overlayRoot.getHeight();
        }

        // Screen dimensions are the first ones recorded, so a portrait-recorded screen in
        // landscape uses screenWidth as the height limit. For example, with 1080x1920 recorded and
        // a 1200 px landscape height, the height becomes 1080 minus both bar heights.
        if (height > 0) {
            if (currentActivity.getBaseContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (screenWidth < screenHeight) {
                    if (height > screenWidth - navigationBarHeight) {
                        height = screenWidth - statusBarHeight - navigationBarHeight;
                    }
                } else {
                    if (height > screenHeight) {
                        height = screenHeight - statusBarHeight - navigationBarHeight;
                    }
                }
            }
            else {
                if (screenWidth < screenHeight) {
                    if (height > screenHeight) {
                        height = screenHeight - statusBarHeight - navigationBarHeight;
                    }
                }
            }
        }

        return height;
    }

    public static int getContentWidth() {
        int width = -1;

        if (overrideWidth > 0) {
            width = overrideWidth;
        }
        else if (overlayRoot != null) {
            width = overlayRoot.getWidth();
        }

        // A landscape-recorded screen shown in portrait allows screenHeight plus the navigation
        // bar height. For example, with 1920x1080 recorded, a 1500 px width becomes 1080 + the
        // navigation bar height.
        if (width > 0) {
            if (currentActivity.getBaseContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (screenWidth > screenHeight) {
                    if (width > screenHeight + navigationBarHeight) {
                        width = screenHeight + navigationBarHeight;
                    }
                } else {
                    if (width > screenWidth) {
                        width = screenWidth;
                    }
                }
            }
            else {
                if (screenWidth > screenHeight) {
                    if (width > screenWidth) {
                        width = screenWidth;
                    }
                }
            }
        }

        return width;
    }

    public static String getCurrentPackage() {
        return WindowStateHelper.currentPackage;
    }

    public static int getRequestedOrientation() {
        // Below 0 counts as unset. The fallback parses a string preference as an index, and index
        // 0 or an out-of-range value returns the stored value. A non-numeric string throws
        // NumberFormatException.
        if (WindowStateHelper.requestedOrientation < 0) {

            String currentValue = MainXposed.mainPrefs.getString("app_orientation", String.valueOf(0));
            int orientation = Integer.parseInt(currentValue);

            if (orientation > 0 && orientation < AppConstants.ORIENTATIONS.length) {
                return AppConstants.ORIENTATIONS[orientation];
            }
        }

        return requestedOrientation;
    }

    /**
     * Always false outside floating windows. A false preference is re-read on each call, while a
     * true one is cached.
     */
    public static boolean isMovableEnabled() {
        if (WindowStateHelper.floatingWindow) {
            if (!movableEnabled) {
                movableEnabled = MainXposed.mainPrefs.getBoolean(currentPackage + "window_movable", true);
            }
            if (!movableEnabled) { //If disabled, reset the active flag
                movableActive = false;
            }

            return movableEnabled;
        }
        else {
            return false;
        }
    }

    /**
     * True both when no size override exists (-1) and after setLayoutSize with MATCH_PARENT.
     */
    public static boolean isFullscreen() {
        return overrideWidth < 0;
    }

    public static boolean isFullscreenForced() {
        return fullscreenForcedFlag == 1;
    }

    /**
     * Requires a non-fullscreen size, then either a shown title bar or forced fullscreen.
     */
    public static boolean needsOverlayLayout() {
        if (!WindowStateHelper.isFullscreen()) { //Basic requirement
            if (isTitleBarShown()) {
                return true;
            }
            else {
                return isFullscreenForced();
            }
        }

        return false;
    }

    /**
     * The result is cached on first use, so a call before attachActivity marks the window floating
     * fixes the bar as hidden until setTitleBarHidden changes it.
     */
    public static boolean isTitleBarShown() {
        if (titleBarState == -1) {
            if (isMovableEnabled() && !MainXposed.mainPrefs.getBoolean("window_hide_titlebar", false)) {
                titleBarState = 1;
            }
            else {
                titleBarState = 0;
            }
        }

        return titleBarState == 1;
    }
}
