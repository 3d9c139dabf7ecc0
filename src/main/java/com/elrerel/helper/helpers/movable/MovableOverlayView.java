/*
 * Builds a frame inside the hooked activity. Its first child is a full-size image view, and its
 * second is a title bar pinned to the top, holding four buttons and a centred app label. Button
 * taps, the extra menu and drags on the bar all go through WindowStateHelper, which holds the
 * window's position, size, alpha and title-bar state. Each change is followed by applyWindowLayout
 * so the window shows it. Drawables, strings and sizes come from the module's resources, since the
 * activity's resources don't contain them.
 */
package com.elrerel.helper.helpers.movable;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrerel.helper.MainXposed;
import com.elrerel.helper.R;
import com.elrerel.helper.helpers.TitleBarTinter;
import com.elrerel.helper.helpers.WindowStateHelper;

/**
 * The movable window's overlay, built in code since it runs inside other apps: a border over the
 * whole window, and a title bar at its top that moves the window and holds its buttons. Touches
 * elsewhere go through to the app.
 */
public class MovableOverlayView extends FrameLayout implements View.OnClickListener,
        View.OnTouchListener, PopupMenu.OnMenuItemClickListener {
    public RelativeLayout titleBarLayout;
    public TextView titleTextView;
    /** Minimize */
    public ImageButton leftButton;
    /** Maximize and restore */
    public ImageButton middleButton;
    /** Close */
    public ImageButton rightButton;
    /** The actions of the window that only the overlay offers */
    public ImageButton extraButton;
    /** Carries the border around the window */
    public ImageView iconView;

    /**
     * The hooked activity whose window the overlay sits on. Its finish method, package manager,
     * title and theme are used.
     */
    final Activity activity;
    /**
     * Read when the object is built, so initZygote must have set it by then.
     */
    final Resources moduleResources = MainXposed.moduleResources;
    /**
     * The raw pointer position and window position captured on ACTION_DOWN. Each move is computed
     * from these rather than from the previous move, so rounding errors don't add up over a drag.
     */
    private float dragStartX;
    private float dragStartY;
    private int windowStartX;
    private int windowStartY;

    /** The overlay covers the whole window. */
    public static int getParams() {
        return FrameLayout.LayoutParams.MATCH_PARENT;
    }

    @SuppressWarnings("deprecation")
    public MovableOverlayView(Activity activity) {
        super(activity);
        this.activity = activity;
        iconView = new ImageView(activity);
        // Added first, so it lies beneath the title bar and its buttons both in drawing and in
        // touch order.
        addView(iconView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        titleBarLayout = new RelativeLayout(activity);
        // The listener sits on the bar layout, so touches on the bar start a drag, while the
        // buttons take their own clicks.
        titleBarLayout.setOnTouchListener(this);
        addView(titleBarLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                moduleResources.getDimensionPixelSize(R.dimen.a), Gravity.TOP));

        // The order matters. Close is added first so maximize can anchor on its id, and maximize
        // before minimize. From the right edge this gives minimize, maximize, close, with the
        // extra button at the left.
        extraButton = addButton(R.drawable.movable_title_more, RelativeLayout.ALIGN_PARENT_LEFT, 0);
        rightButton = addButton(R.drawable.movable_title_close, RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        middleButton = addButton(R.drawable.movable_title_max, RelativeLayout.LEFT_OF, rightButton.getId());
        leftButton = addButton(R.drawable.movable_title_min, RelativeLayout.LEFT_OF, middleButton.getId());

        titleTextView = new TextView(activity);
        titleTextView.setText(getAppLabel());
        titleTextView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleBarLayout.addView(titleTextView, params);
        // The bar starts in the tinter's default dark grey with white icons, which bindViews
        // expects it to carry, and shown as the settings say.
        titleBarLayout.setBackgroundColor(Color.parseColor("#303030"));
        titleTextView.setTextColor(Color.WHITE);
        setTitleBarVisibility(WindowStateHelper.isTitleBarShown());

        TitleBarTinter tinter = new TitleBarTinter();
        // Binding happens after the default colours are set and before any theme tint, so
        // setTitleBarColor works on views the tinter already holds.
        tinter.bindViews(this);
        String packageName = WindowStateHelper.getCurrentPackage();
        // Both per-package switches default to on. The tint is applied only when the activity's
        // theme defines colorPrimary; otherwise the grey stays.
        if (MainXposed.mainPrefs.getBoolean(packageName + "window_tinted_title_enabled", true)
                && MainXposed.mainPrefs.getBoolean(packageName + "window_tinted_auto_enabled", true)) {
            TypedValue colorPrimary = new TypedValue();
            if (activity.getTheme().resolveAttribute(android.R.attr.colorPrimary, colorPrimary, true)) {
                tinter.setTitleBarColor(colorPrimary.data);
            }
        }
    }

    private CharSequence getAppLabel() {
        PackageManager pm = activity.getPackageManager();
        try {
            // The installed application label is used when found; if the lookup fails, the
            // activity's title is used instead.
            return pm.getApplicationLabel(pm.getApplicationInfo(activity.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            return activity.getTitle();
        }
    }

    @SuppressWarnings("deprecation")
    private ImageButton addButton(int drawable, int rule, int anchor) {
        ImageButton button = new ImageButton(activity);
        // A generated id lets buttons added later anchor to this one with LEFT_OF.
        button.setId(View.generateViewId());
        button.setImageDrawable(moduleResources.getDrawable(drawable));
        button.setBackgroundColor(0);
        // Icons are tinted white to match the bar's default text colour.
        button.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        button.setOnClickListener(this);
        int size = moduleResources.getDimensionPixelSize(R.dimen.a);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        // The anchor is 0 for the parent-alignment rules, which take no anchor view.
        params.addRule(rule, anchor);
        titleBarLayout.addView(button, params);
        return button;
    }

    public void setTitleBarVisibility(boolean visible) {
        titleBarLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (view == rightButton) {
            activity.finish();
        } else if (view == middleButton) {
            // Maximize toggles: a fullscreen window goes back to its saved size, and any other
            // window gets restoreLayoutSize.
            if (WindowStateHelper.isFullscreen()) {
                WindowStateHelper.applySavedSize(activity);
            } else {
                WindowStateHelper.restoreLayoutSize(activity);
            }
            // Both branches only change the stored state; this call pushes it to the window.
            WindowStateHelper.applyWindowLayout();
        } else if (view == leftButton) {
            WindowStateHelper.moveToBackground(activity);
        } else if (view == extraButton) {
            PopupMenu menu = new PopupMenu(activity, extraButton);
            // Item ids 1 to 3 are matched in onMenuItemClick, so both places must change together.
            menu.getMenu().add(Menu.NONE, 1, Menu.NONE, moduleResources.getString(R.string.centre_window));
            menu.getMenu().add(Menu.NONE, 2, Menu.NONE, moduleResources.getString(R.string.window_alpha));
            menu.getMenu().add(Menu.NONE, 3, Menu.NONE, moduleResources.getString(R.string.hide_title_bar));
            menu.setOnMenuItemClickListener(this);
            menu.show();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                WindowStateHelper.centerWindow();
                return true;
            case 2:
                // switches between opaque and half transparent
                WindowStateHelper.setWindowAlpha(WindowStateHelper.getWindowAlpha() < 1.0f ? 1.0f : 0.5f);
                WindowStateHelper.applyWindowLayout();
                return true;
            case 3:
                // The hidden state is stored in WindowStateHelper as well as applied to this view.
                WindowStateHelper.setTitleBarHidden(true);
                setTitleBarVisibility(false);
                return true;
            default:
                return false;
        }
    }

    /** Dragging the title bar moves the window. */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are measured on the screen, so they don't shift as the window
                // moves under the finger.
                dragStartX = event.getRawX();
                dragStartY = event.getRawY();
                windowStartX = WindowStateHelper.getWindowX();
                windowStartY = WindowStateHelper.getWindowY();
                // Returning true for ACTION_DOWN is what makes the moves that follow arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // For example, with the window at 100,200, a down at 500,300 and a move to
                // 530,280, the window goes to 130,180.
                WindowStateHelper.setPosition(windowStartX + Math.round(event.getRawX() - dragStartX),
                        windowStartY + Math.round(event.getRawY() - dragStartY));
                WindowStateHelper.applyWindowLayout();
                return true;
            default:
                // Up and cancel fall here, and the window keeps the position set by the last move.
                return false;
        }
    }
}
