/*
 * Shows and edits a blacklist of package names, kept as keys in the blacklist shared preferences.
 * onCreate opens those preferences, fills a ListView through BlacklistAdapter from their key set,
 * and builds a dialog that lists apps through AppListAdapter; the add menu item opens that dialog.
 * The adapter and the dialog listeners receive this activity as their BlacklistHost. A help dialog
 * appears on first start, or on demand from the help menu item.
 */
package com.elrerel.helper.preferences;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.elrerel.helper.AppConstants;
import com.elrerel.helper.R;
import com.elrerel.helper.preferences.adapter.AbstractAppAdapter;
import com.elrerel.helper.preferences.adapter.AppListAdapter;

import java.util.Set;

public class BlacklistActivity extends Activity implements BlacklistHost {

    ListView listView;
    Dialog dialog;


    AppListAdapter appListAdapter;
    AbstractAppAdapter blacklistAdapter;
    ListView appList;
    ProgressBar progressBar;
    EditText searchBox;
    ImageButton searchButton;
    /**
     * Blacklist preferences; only the presence of a key matters, because the list is built from
     * getAll().keySet().
     */
    SharedPreferences prefs;

    /**
     * Builds the app picker dialog once per activity and keeps it and its views in fields, so the
     * menu handler and the host getters reuse them.
     */
    private void setupDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.c);
        /* elements */
        progressBar = (ProgressBar) dialog.findViewById(R.id.h);
        appList = (ListView) dialog.findViewById(R.id.i);
        searchBox = (EditText) dialog.findViewById(R.id.e);
        searchButton = (ImageButton) dialog.findViewById(R.id.f);
        Button confirmButton = (Button) dialog.findViewById(R.id.j);
        Button dismissButton = (Button) dialog.findViewById(R.id.k);
        // Two views are removed from the layout with GONE; the third is INVISIBLE, so it still
        // takes up its space.
        dialog.findViewById(R.id.l).setVisibility(View.GONE);
        dialog.findViewById(R.id.m).setVisibility(View.GONE);
        dialog.findViewById(R.id.g).setVisibility(View.INVISIBLE);

        appListAdapter = new AppListAdapter(this, progressBar, false);
        appList.setAdapter(appListAdapter);
        /* listeners */
        dismissButton.setOnClickListener(new BlacklistDismissListener(this));
        searchButton.setOnClickListener(new BlacklistSearchListener(this));
        confirmButton.setOnClickListener(new BlacklistConfirmListener(this));
        /* load applications */
        appListAdapter.reload();

    }

    @SuppressLint("WorldReadableFiles")
    @SuppressWarnings("deprecation")
    private void showHelp(boolean force) {
        // This local shadows the prefs field and reads the main preferences, where the help flag
        // lives, not the blacklist.
        SharedPreferences prefs = getSharedPreferences(
                AppConstants.MAIN_PREFS_NAME, MODE_WORLD_READABLE);
        // Shows on first start while the window_blacklist_help key is absent, or whenever forced
        // from the menu.
        if (!prefs.contains("window_blacklist_help") || force) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.as);
            // Only the automatic dialog gets buttons; the negative one passes the main preferences
            // to BlacklistHelpDialogListener.
            if (!force) {
                builder.setPositiveButton(R.string.p, null);
                builder.setNegativeButton(R.string.o,
                        new BlacklistHelpDialogListener(this, prefs));
            }
            builder.show();
        }
    }

    private void setupList() {
        blacklistAdapter = new BlacklistAdapter(this, this, getPackageKeys());

        // Set up the ListView
        listView = new ListView(this);
        listView.setAdapter(blacklistAdapter);


        setContentView(listView);

    }

    private Set getPackageKeys() {
        // Every key counts as a blacklisted package, whatever value it holds.
        return prefs.getAll().keySet();
    }

    final void refreshList() {
        blacklistAdapter.loadEntries(getPackageKeys());
    }

    public void removeFromBlacklist(String pkg) {
        // commit writes synchronously, so the refresh that follows reads the updated key set.
        prefs.edit().remove(pkg).commit();
        refreshList();
    }

    @Override
    public AppListAdapter getAppListAdapter() {
        return appListAdapter;
    }

    @Override
    public EditText getSearchBox() {
        return searchBox;
    }

    public void addToBlacklist(String pkg) {
        // Stores true under the package name; the visible list is left as it is here.
        prefs.edit().putBoolean(pkg, true).commit();
    }

    @SuppressLint("WorldReadableFiles")
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        showHelp(false);
        prefs = getSharedPreferences(
                AppConstants.BLACKLIST_PREFS_NAME,
                Context.MODE_WORLD_READABLE);
        // prefs must be assigned before setupList, because the adapter is built from its key set.
        setupList();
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

    @SuppressWarnings("deprecation")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The picker dialog is reused rather than rebuilt; selectAll(false) is called on its
            // adapter before each showing.
            case Menu.FIRST:
                appListAdapter.selectAll(false);
                appList.requestFocus();
                dialog.show();
                return false;
            case Menu.FIRST + 1:
                showHelp(true);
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
        // Dismissing on pause keeps the dialog window from outliving the visible activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
