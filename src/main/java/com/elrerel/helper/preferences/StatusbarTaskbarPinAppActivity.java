/*
 * Keeps a set of package names as the keys of a world-readable SharedPreferences file. The main
 * screen lists those keys through BlacklistAdapter. An options-menu item opens a dialog whose
 * AppListAdapter lists apps to pick from. Each add or remove writes the preference with commit,
 * reloads the visible list from the current key set and broadcasts BLACKLIST_CHANGED_ACTION.
 * onCreate must assign prefs before setupListView reads it, and the dialog is dismissed on pause.
 */
package com.elrerel.helper.preferences;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.elrerel.helper.AppConstants;
import com.elrerel.helper.R;
import com.elrerel.helper.preferences.adapter.AppListAdapter;
import com.elrerel.helper.preferences.adapter.AbstractAppAdapter;

import java.util.Set;

public class StatusbarTaskbarPinAppActivity extends Activity implements BlacklistHost {
	ListView listView;
	AbstractAppAdapter listAdapter;
	SharedPreferences prefs;

	AppListAdapter appAdapter;
	Dialog dialog;
	ListView dialogListView;
	ProgressBar progressBar;

	EditText searchText;
	ImageButton searchButton;

	/**
	 * Builds the add dialog once, during onCreate. The click and search listeners receive this
	 * activity as host, and its getAppListAdapter and getSearchBox return the fields assigned
	 * here. The app list reload starts at creation, not when the dialog is first shown.
	 */
	private void setupDialog() {
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_blacklist);
		this.progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar1);
		this.dialogListView = (ListView) dialog.findViewById(R.id.listView1);
		this.searchText = (EditText) dialog.findViewById(R.id.searchText);
		this.searchButton = (ImageButton) dialog.findViewById(R.id.searchButton);

		appAdapter = new AppListAdapter(this, progressBar, false);
		dialogListView.setAdapter(appAdapter);
		dialogListView.setOnItemClickListener(new BlacklistItemClickListener(this));
		searchButton.setOnClickListener(new BlacklistSearchListener(this));
		appAdapter.reload();
	}

	private void setupListView() {
		listAdapter = new BlacklistAdapter(this, this, getBlacklistedPackages());
		this.listView = new ListView(this);
		listView.setAdapter(listAdapter);
		setContentView(listView);
	}

	/**
	 * Every key in the file counts as a listed package, whatever its value; only
	 * removeFromBlacklist drops one.
	 */
	private Set getBlacklistedPackages() {
		return this.prefs.getAll().keySet();
	}

	/**
	 * Runs after each write so that the visible list matches the stored keys, then announces the
	 * change by broadcast.
	 */
	private void refreshBlacklist() {
		listAdapter.loadEntries(getBlacklistedPackages());
		sendBroadcast(new Intent(AppConstants.BLACKLIST_CHANGED_ACTION));
	}

	public void removeFromBlacklist(String name) {
		// commit updates the preferences before returning, so the key set read by refreshBlacklist
		// already lacks the removed name.
		this.prefs.edit().remove(name).commit();
		refreshBlacklist();
	}

	@Override
	public AppListAdapter getAppListAdapter() {
		return appAdapter;
	}

	@Override
	public EditText getSearchBox() {
		return searchText;
	}

	public void addToBlacklist(String name) {
		// The key is the name itself, so adding a name that is already present rewrites the same
		// key and never creates a duplicate entry.
		this.prefs.edit().putBoolean(name, true).commit();
		refreshBlacklist();
	}

	@SuppressLint("WorldReadableFiles")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// prefs has to be set before setupListView, which reads its keys to fill the list.
		this.prefs = getSharedPreferences(AppConstants.BLACKLIST_PREFS_NAME, Context.MODE_WORLD_READABLE);
		setupListView();
		setupDialog();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem addItem = menu.add(0, 1, 0, R.string.add);
		addItem.setIcon(R.drawable.blacklist_add);
		addItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Id 1 is the add item created in onCreateOptionsMenu.
		case 1:
			// add some packages to the blacklist
			dialog.show();
			break;
		}
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes the add dialog whenever the activity is paused, if it is currently showing.
		if (this.dialog != null && this.dialog.isShowing()) {
			this.dialog.dismiss();
		}
	}

}
