/*
 * Lists the whitelisted packages and runs a picker dialog for adding more. Each whitelisted
 * package is a key set to true in the whitelist preferences file. The list adapter is reloaded
 * from that file's keys after every change. Help texts are shown once, until their key appears in
 * the main preferences. The picker dialog is built once in onCreate, reset each time the add item
 * opens it, and dismissed when the activity pauses.
 */
package com.elrerel.helper.preferences;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.elrerel.helper.AppConstants;
import com.elrerel.helper.R;
import com.elrerel.helper.preferences.adapter.AbstractAppAdapter;
import com.elrerel.helper.preferences.adapter.AppListAdapter;

import java.util.Set;

/** The apps that get floating windows: one key per package in the whitelist file. */
public class WhitelistActivity extends Activity {

    ListView listView;
    Dialog dialog;

    /**
     * Backs the picker dialog's app list.
     */
    AppListAdapter adapter;
    /**
     * Backs the screen's own list of whitelisted packages.
     */
    AbstractAppAdapter whitelistAdapter;
    ListView appList;
    EditText searchInput;
    SharedPreferences prefs;
    SharedPreferences mainPrefs;

    /**
     * Lets the picker's listeners change the selection through the activity.
     */
    static void selectAll(WhitelistActivity activity, boolean selectAll) {
        activity.adapter.selectAll(selectAll);
    }

    /**
     * Builds the picker once; its views are kept in fields so the menu handler can reset them
     * before each showing. Each listener gets this activity.
     */
    private void setupDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.c);
        ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.h);
        appList = (ListView) dialog.findViewById(R.id.i);
        searchInput = (EditText) dialog.findViewById(R.id.e);

        // The progress bar is handed to the adapter, which shows it while the app list loads.
        adapter = new AppListAdapter(this, progressBar, true);
        appList.setAdapter(adapter);
        dialog.findViewById(R.id.f).setOnClickListener(new SearchClickListener(this));
        dialog.findViewById(R.id.g).setOnClickListener(new SelectAllClickListener(this));
        ((CheckBox) dialog.findViewById(R.id.l)).setOnCheckedChangeListener(new WhitelistCheckedListener(this));
        ((CheckBox) dialog.findViewById(R.id.m)).setOnCheckedChangeListener(new WhitelistAltCheckedListener(this));
        dialog.findViewById(R.id.j).setOnClickListener(new SaveClickListener(this));
        dialog.findViewById(R.id.k).setOnClickListener(new CancelClickListener(this));
    }

    /** Shows a help text until its second button, which the listener answers, is tapped. */
    private void showHelp(String key, int message, DialogInterface.OnClickListener dontShowAgain,
            boolean force) {
        // This method only reads the key. A help text keeps reappearing until something stores the
        // key in mainPrefs, for example the second button's listener.
        if (!mainPrefs.contains(key) || force) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message);
            // A forced showing, from the help menu item, has no buttons, so it cannot store the
            // key a second time.
            if (!force) {
                builder.setPositiveButton(R.string.p, null);
                builder.setNegativeButton(R.string.o, dontShowAgain);
            }
            builder.show();
        }
    }

    /**
     * Every key counts, whatever its stored value, so a removed package must have its key deleted,
     * not set to false.
     */
    private Set getPackageKeys() {
        return prefs.getAll().keySet();
    }

    final void refreshList() {
        whitelistAdapter.loadEntries(getPackageKeys());
    }

    /**
     * Saves without refreshing, so adding many packages can end with a single finishSave.
     */
    public void savePackage(String pkg) {
        prefs.edit().putBoolean(pkg, true).commit();
    }

    public void finishSave() {
        refreshList();
    }

    /**
     * Removing also refreshes, since it is a single change.
     */
    public void removeFromWhitelist(String pkg) {
        prefs.edit().remove(pkg).commit();
        refreshList();
    }

    @SuppressLint("WorldReadableFiles")
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        // mainPrefs must be open before showHelp, which reads it.
        mainPrefs = getSharedPreferences(AppConstants.MAIN_PREFS_NAME, MODE_WORLD_READABLE);
        showHelp("window_whitelist_help", R.string.whitelist_help,
                new WhitelistHelpListener(this, mainPrefs), false);
        // The whitelist file must be open before its keys feed the list adapter on the next line.
        prefs = getSharedPreferences(AppConstants.WHITELIST_PREFS_NAME, Context.MODE_WORLD_READABLE);
        whitelistAdapter = new WhitelistAdapter(this, this, getPackageKeys(), false);
        listView = new ListView(this);
        listView.setAdapter(whitelistAdapter);
        setContentView(listView);
        // The picker is built last, after the fields it uses exist; the menu handler relies on it
        // being ready.
        setupDialog();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item;
        item = menu.add(0, Menu.FIRST, 0, R.string.f);
        item.setIcon(R.drawable.m);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        item = menu.add(0, Menu.FIRST + 1, 0, R.string.a6);
        item.setIcon(android.R.drawable.ic_menu_help);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case Menu.FIRST:
                // Selections and both check boxes are cleared, so each opening of the picker
                // starts blank.
                adapter.selectAll(false);
                ((CheckBox) dialog.findViewById(R.id.l)).setChecked(false);
                ((CheckBox) dialog.findViewById(R.id.m)).setChecked(false);
                appList.requestFocus();
                dialog.show();
                showHelp("window_add_help", R.string.add_help,
                        new WhitelistAddHelpListener(this, mainPrefs), false);
                return false;
            case Menu.FIRST + 1:
                // Forced, so the whitelist help shows again even after it was dismissed for good.
                showHelp("window_whitelist_help", R.string.whitelist_help, null, true);
                return false;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing here keeps the picker from being left open while the activity is off screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
