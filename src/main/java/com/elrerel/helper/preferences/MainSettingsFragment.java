/*
 * Runs the top-level settings screen, backed by the main shared preferences file. A click on the
 * blacklist or whitelist entry opens its activity. The show_button switch starts
 * FloatWindowService, adding a stop extra when the switch is off, unless
 * Util.isNegative(Util.activeVersion()) holds. The header entry's title and layout are chosen from
 * the same version value. Nested PreferenceScreens open as dialogs: onPreferenceTreeClick passes
 * each one to attachHomeClickHandler, which finds the dialog's Up button and attaches a
 * DialogDismissListener so that Up closes the nested screen.
 */
package com.elrerel.helper.preferences;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.elrerel.helper.AppConstants;
import com.elrerel.helper.R;
import com.elrerel.helper.helpers.Util;
import com.elrerel.helper.preferences.service.FloatWindowService;

public class MainSettingsFragment extends PreferenceFragment implements
		Preference.OnPreferenceClickListener {

	/**
	 * Cached by getInstance; it is null until the first call.
	 */
	static MainSettingsFragment instance;
	SharedPreferences prefs;

	/**
	 * Only direct children are searched. A child matches when its class name is exactly
	 * android.widget.ImageButton, so subclasses do not match, and its id is View.NO_ID. Returns
	 * null when no child matches.
	 */
	private static View findCloseButton(ViewGroup actionBar) {
		int count = actionBar.getChildCount();
		for (int i = 0; i < count; ++i) {
			View v = actionBar.getChildAt(i);
			if (v.getClass().getName()
					.equals("android.widget.ImageButton"))
				if (v.getId() == View.NO_ID)
					return v;
		}
		return null;
	}

	/**
	 * Creates the fragment on the first call and returns that same object on every later call.
	 */
	public static MainSettingsFragment getInstance() {
		if (instance == null)
			instance = new MainSettingsFragment();
		return instance;
	}

	/**
	 * Returns early when the screen has no dialog. It first looks for the Up view by
	 * android.R.id.home, then falls back to searching the action bar's children.
	 */
	public static void attachHomeClickHandler(PreferenceScreen screen) {
		Dialog preferenceDialog = screen.getDialog();
		if (preferenceDialog == null)
			return;
		// show the UP button in the dialog's action bar
		preferenceDialog.getActionBar().setDisplayHomeAsUpEnabled(true);

		// try to find Dialog's home UP button View
		View dialogsHomeButtonView = preferenceDialog
				.findViewById(android.R.id.home);

		// if home view not found, look for it in the action bar
		if (dialogsHomeButtonView == null) {
			// find the action bar by its identifier
			View dialogContentView = preferenceDialog.getWindow()
					.getDecorView();
			// getIdentifier resolves the platform's "action_bar" id by name and returns 0 if no
			// such resource exists.
			int actionBarLayoutId = dialogContentView.getResources()
					.getIdentifier("action_bar", "id", "android");
			View actionBarView = preferenceDialog
					.findViewById(actionBarLayoutId);

			// special procedure to find close button in ActionBarView hierarchy
			if (actionBarView != null)
				dialogsHomeButtonView = findCloseButton((ViewGroup) actionBarView);
		}

		// dismiss the dialog when the home button or its container is clicked
		if (dialogsHomeButtonView != null) {
			// create click listener for close button
			final View.OnClickListener dismissDialogListener = new DialogDismissListener(
					preferenceDialog);

			// The listener goes on the widest known container so that the whole Up area reacts. A
			// FrameLayout parent inside a LinearLayout gives the LinearLayout, a FrameLayout alone
			// gives the FrameLayout, and any other parent leaves the button itself.
			ViewParent parentView = dialogsHomeButtonView.getParent();
			if (parentView instanceof FrameLayout) {
				ViewGroup grandParentView = (ViewGroup) parentView.getParent();
				if (grandParentView instanceof LinearLayout) {
					// home button sits in a LinearLayout; put the listener
					// on the whole layout
					grandParentView.setOnClickListener(dismissDialogListener);
				} else {
					// if it's only simple parenting -
					// put clickListener to parent (FrameLayout)
					((FrameLayout) parentView)
							.setOnClickListener(dismissDialogListener);
				}
			} else {
				// if parent button is not FrameLayout -
				// set listener to self
				dialogsHomeButtonView.setOnClickListener(dismissDialogListener);
			}
		}
	}

	private void openWhitelist() {
		Intent intent = new Intent(getActivity(), WhitelistActivity.class);
		startActivity(intent);
	}

	private void openBlacklist() {
		Intent intent = new Intent(getActivity(), BlacklistActivity.class);
		startActivity(intent);
	}

	@SuppressLint("WorldReadableFiles")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Name and mode are set before inflating, so the XML's preferences read and write that
		// file in world-readable mode.
		getPreferenceManager().setSharedPreferencesName(
				AppConstants.MAIN_PREFS_NAME);
		getPreferenceManager().setSharedPreferencesMode(
				Context.MODE_WORLD_READABLE);
		addPreferencesFromResource(R.xml.b);

		// All three entries route through onPreferenceClick, which tells them apart by key.
		Preference p = findPreference("window_blacklist");
		p.setOnPreferenceClickListener(this);

		p = findPreference("window_whitelist");
		p.setOnPreferenceClickListener(this);

		p = findPreference("show_button");
		p.setOnPreferenceClickListener(this);

		prefs = this
				.getActivity()
				.getSharedPreferences(AppConstants.MAIN_PREFS_NAME,
						Context.MODE_WORLD_READABLE);

		p = findPreference("top_info");
		// There are three cases. A negative value by Util.isNegative gets one title with layout o.
		// A value of exactly 1250 gets another title with layout l. Every other value gets a third
		// title with layout o.
		int version = Util.activeVersion();
		if (version == 1250 || Util.isNegative(version)) {
			if (Util.isNegative(version)) {
				p.setTitle(R.string.s);
				p.setLayoutResource(R.layout.o);
			} else {
				p.setTitle(R.string.e);
				p.setLayoutResource(R.layout.l);
			}
		} else {
			p.setTitle(R.string.a9);
			p.setLayoutResource(R.layout.o);
		}
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		String key = preference.getKey();
		if (key.equals("window_blacklist")) {
			openBlacklist();
			return true;
		} else if (key.equals("window_whitelist")) {
			openWhitelist();
			return true;
		} else if (key.equals("show_button")) {
			// While isNegative holds, the click is reported as handled without starting or
			// stopping the service.
			if (Util.isNegative(Util.activeVersion())) {
				return true;
			}
			SwitchPreference p = (SwitchPreference) preference;
			// Preference.performClick toggles the switch before this listener runs, so isChecked
			// is already the new state: unchecked sends a start with stop=true, and checked starts
			// the service normally.
			if (!p.isChecked()) {
				Intent intent = new Intent(getActivity(),
						FloatWindowService.class);
				intent.putExtra("stop", true);
				getActivity().startService(intent);
			} else {
				Intent intent = new Intent(getActivity(),
						FloatWindowService.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getActivity().startService(intent);
			}
			return true;
		}
		// Returning false for other keys leaves them to the default preference handling.
		return false;
	}

	/* Enables the UP button on 2nd+ levels of hierarchy preference screen */
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		// super runs first; a nested PreferenceScreen has already shown its dialog by the time
		// this method is called, so attachHomeClickHandler finds it.
		super.onPreferenceTreeClick(preferenceScreen, preference);
		if (preference instanceof PreferenceScreen)
			attachHomeClickHandler((PreferenceScreen) preference);

		// Always returns false, whatever super returned.
		return false;
	}
}
