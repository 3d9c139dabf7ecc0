/*
 * A floating panel that shows whitelisted apps in a grid and starts them, with a dialog for
 * choosing where an app's window is placed. The constructor inflates the layout, sizes the inner
 * panel from the screen size, and records that size in static fields; setupGrid then removes
 * uninstalled packages from the whitelist and shows the rest. The grid's click and long-click
 * listeners and the gravity buttons' listeners all receive this view. getTitle and getGravity turn
 * the same button index into a dialog title and a Gravity value.
 */
package com.elrerel.helper.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.elrerel.helper.AppConstants;
import com.elrerel.helper.R;
import com.elrerel.helper.helpers.FloatWindowManager;
import com.elrerel.helper.helpers.Util;
import com.elrerel.helper.preferences.adapter.PackageNameAdapter;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FloatWindowBigView extends LinearLayout {

    /**
     * 记录大悬浮窗的宽度
     */
    public static int bigViewWidth;

    /**
     * 记录大悬浮窗的高度
     */
    public static int bigViewHeight;

    /**
     * Whitelist preferences; their key set is the list of package names shown in the grid.
     */
    SharedPreferences appPrefs;

    SharedPreferences helperPrefs;


    /**
     * Filled by showGravityMenu in index order 1, 4, 5 … 12 and rebuilt on every call.
     */
    List<Button> buttons;
    /**
     * Gravity chosen in the menu; it is reset to NO_GRAVITY each time the menu opens.
     */
    int gravity = 0;
    private GridView gridView;

    AlertDialog dialog;


    Context context;

    @SuppressWarnings("deprecation")
    public FloatWindowBigView(Context context, int screenWidth, int screenHeight) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.f, this);
        View view = findViewById(R.id.x);


        // The panel takes 80% of the screen width and 60% of the height, rounded up: a 1080x1920
        // screen gives 864x1152 px.
        view.getLayoutParams().width = (int) Math.ceil(screenWidth * 0.8);
        view.getLayoutParams().height = (int) Math.ceil(screenHeight * 0.6);
        // Stored statically so that setupGrid, called at the end of this constructor, can size its
        // columns from the width.
        bigViewWidth = view.getLayoutParams().width;
        bigViewHeight = view.getLayoutParams().height;
        setOnTouchListener(new FloatWindowOutsideTouchListener(this, view));

        setupGrid();
    }

    private Button createGridButton(int i) {
        // Only index 1 starts highlighted, and grid buttons get indexes 4 to 12, so they always
        // start dark gray.
        boolean selected = (i == 1);
        Button button = new FloatWindowSquareButton(this, context);
        button.setBackgroundColor(selected ? 0xffaaaaaa : Color.DKGRAY);
        button.setOnClickListener(new FloatWindowGravityButtonListener(this, i));
        button.setOnTouchListener(new FloatWindowPressTouchListener(this));
        // 48x48 dp with weight 1 and 4 dp margins on every side.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dpToPx(48, context), Util.dpToPx(48, context), 1.0f);
        int margin = Util.dpToPx(4, context);
        params.setMargins(margin, margin, margin, margin);
        button.setLayoutParams(params);
        return button;
    }

    @SuppressWarnings("deprecation")
    void showGravityMenu(final String pkg) {
        // Starts from the value for index 1, the default button that is drawn as selected.
        gravity = getGravity(1);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        buttons = new LinkedList<>();
        // Row 0 holds one wide button, the other rows a 3x3 grid of position buttons
        for (int i = 0; i < 4; ++i) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (i == 0) {
                Button button = createDefaultButton(i * 3 + 1);
                buttons.add(button);
                row.addView(button);
            } else {
                for (int j = 1; j <= 3; ++j) {
                    // The index is i*3+j: row 0 gives 1, and rows 1 to 3 give 4–6, 7–9 and 10–12,
                    // the same indexes getTitle and getGravity switch on.
                    Button button = createGridButton(i * 3 + j);
                    buttons.add(button);
                    row.addView(button);
                }
            }
            linearLayout.addView(row);
        }
        ScrollView layout = new ScrollView(context);
        layout.addView(linearLayout);
        // The title is always the one for index 1.
        builder.setTitle(getTitle(context, 1));
        builder.setView(layout);
        builder.setNegativeButton(R.string.a, new FloatWindowCancelListener(this));
        builder.setPositiveButton(R.string.c, new FloatWindowGravityDialogListener(this, pkg));

        dialog = builder.create();
        // The dialog is shown from this view's context rather than from an activity, so its window
        // gets a system type: TYPE_TOAST from KitKat on, TYPE_PHONE before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
        } else {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        }
        dialog.show();
    }


    /**
     * Any package that PackageManager cannot resolve counts as not installed.
     */
    private boolean isPackageInstalled(String pkg, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private Button createDefaultButton(int i) {
        boolean selected = (i == 1);
        Button button = new FloatWindowButton(this, context);
        button.setBackgroundColor(selected ? 0xffaaaaaa : Color.DKGRAY);
        button.setOnClickListener(new FloatWindowGravityClickListener(this, i));
        button.setOnTouchListener(new FloatWindowTouchListener(this));
        // At 160 dp, the default button spans the row above the 3x3 grid.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dpToPx(160, context), Util.dpToPx(48, context), 1.0f);
        int margin = Util.dpToPx(4, context);
        params.setMargins(margin, margin, margin, margin);
        button.setLayoutParams(params);
        button.setText("0,0");
        return button;
    }

    private void removeUninstalledApps() {
        // Each stale key is removed with its own commit.
        Set<? extends Map.Entry<String, ?>> entrySet = appPrefs.getAll().entrySet();
        for (Map.Entry<String, ?> entry : entrySet) {
            if (!isPackageInstalled(entry.getKey(), context)) {
                appPrefs.edit().remove(entry.getKey()).commit();
            }
        }
    }

    /**
     * package name被启动
     *
     * @param packageName pkg
     */
    void launchApp(String packageName) {
        try {
            // Falls back to the leanback launch intent, available from Lollipop on, when the
            // package has no ordinary launcher activity.
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);

            if (launchIntent == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                launchIntent = context.getPackageManager().getLeanbackLaunchIntentForPackage(packageName);
            }
            if (launchIntent == null) {
                Toast.makeText(context, "Package not found!\nPkg: " + packageName, Toast.LENGTH_LONG).show();
            } else {
                launchIntent.addCategory("FLAG_FLOATING_WINDOW");
                launchIntent.addCategory("FLAG_TEMP_WINDOW");
                context.startActivity(launchIntent);
                // The big view is removed only after startActivity returns without throwing.
                FloatWindowManager.removeBigView(context);
            }
        } catch (Throwable e) {
            // Any failure, including one from startActivity, is shown as a toast with the message
            // and the package instead of being rethrown.
            Toast.makeText(context, "Open app error!" + "\nErr: " + e.getMessage() + "\nPkg: " + packageName, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Maps a button index to its string resource. Indexes 1 and 4 to 12 have titles; anything
     * else, such as 2 or 3, which the menu never creates, gives an empty string.
     */
    static String getTitle(Context context, int i) {
        String title;
        switch (i) {
            case 1:
                title = context.getResources().getString(R.string.aa);
                break;
            case 4:
                title = context.getResources().getString(R.string.a_);
                break;
            case 5:
                title = context.getResources().getString(R.string.ab);
                break;
            case 6:
                title = context.getResources().getString(R.string.ac);
                break;
            case 7:
                title = context.getResources().getString(R.string.ad);
                break;
            case 8:
                title = context.getResources().getString(R.string.ae);
                break;
            case 9:
                title = context.getResources().getString(R.string.af);
                break;
            case 10:
                title = context.getResources().getString(R.string.ag);
                break;
            case 11:
                title = context.getResources().getString(R.string.ah);
                break;
            case 12:
                title = context.getResources().getString(R.string.ai);
                break;
            default:
                title = "";
        }


        return title;
    }

    /**
     * Index 1 maps to NO_GRAVITY, and 4 or any unknown index falls through to TOP|LEFT. Indexes 5
     * to 12 cover the rest of the 3x3 grid row by row, e.g. 9 is CENTER_VERTICAL|RIGHT.
     */
    static int getGravity(int i) {
        int gravity;
        switch (i) {
            case 1:
                gravity = Gravity.NO_GRAVITY;
                break;
            case 5:
                gravity = Gravity.TOP | Gravity.CENTER;
                break;
            case 6:
                gravity = Gravity.TOP | Gravity.RIGHT;
                break;
            case 7:
                gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                break;
            case 8:
                gravity = Gravity.CENTER;
                break;
            case 9:
                gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                break;
            case 10:
                gravity = Gravity.BOTTOM | Gravity.LEFT;
                break;
            case 11:
                gravity = Gravity.BOTTOM | Gravity.CENTER;
                break;
            case 12:
                gravity = Gravity.BOTTOM | Gravity.RIGHT;
                break;
            case 4:
            default:
                gravity = Gravity.TOP | Gravity.LEFT;
        }
        return gravity;
    }

    public void setupGrid() {
        gridView = (GridView) findViewById(R.id.y);
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);


        appPrefs = context.getSharedPreferences(AppConstants.WHITELIST_PREFS_NAME,
                Context.MODE_WORLD_READABLE);
        helperPrefs = context.getSharedPreferences(AppConstants.MAIN_PREFS_NAME,
                Context.MODE_WORLD_READABLE);
        // Pruning runs before the adapter is built, so the grid starts without packages that are
        // already uninstalled.
        removeUninstalledApps();


        gridView.setAdapter(new PackageNameAdapter(context, appPrefs.getAll().keySet()));
        // Columns aim at about 150 dp each: if the helper gives 300 px, a 900 px panel gets 3
        // columns. A result of 0 for a narrow panel is raised to 1.
        int columns = Math.round(bigViewWidth / Util.dpToPxWithLcdDensity(150, context));
        if (columns <= 0) {
            columns = 1;
        }
        gridView.setNumColumns(columns);
        gridView.setOnItemClickListener(new FloatWindowItemClickListener(this));
        gridView.setOnItemLongClickListener(new FloatWindowItemLongClickListener(this));

    }


}
