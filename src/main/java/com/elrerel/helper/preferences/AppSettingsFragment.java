/*
 * Builds the settings screen for one app. It reads the package name from the "pkg_name" fragment
 * argument and puts it in front of every preference key, so each app's values sit side by side in
 * the main shared preferences file. The six switches are bound in order, and each binding re-keys
 * the switch, loads its stored value and registers this fragment as its change listener. The
 * window_movable, tinted-title and auto-tint switches then enable or disable the gravity,
 * tinted-title, auto-tint and titlebar-color entries. The same rules run at bind time and in
 * onPreferenceChange, so the screen matches the stored values on open and after every toggle.
 */
package com.elrerel.helper.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;

import com.elrerel.helper.AppConstants;
import com.elrerel.helper.R;

public class AppSettingsFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener {

	/**
	 * The same file the preference manager writes to, read directly so that bindSwitchPreference
	 * can fetch a switch's stored value under its prefixed key.
	 */
	SharedPreferences prefs;
	/**
	 * Package name from the arguments, put in front of every key; it stays null when no arguments
	 * are given.
	 */
	String pkgPrefix;

	/**
	 * The titlebar color picker is editable only when enabled is true and automatic tinting is off.
	 * The auto-tint switch itself is enabled exactly when enabled is.
	 */
	private void updateTitlebarColorEnabled(boolean enabled) {
		SwitchPreference autoColor = (SwitchPreference) findPreference(pkgPrefix + "window_tinted_auto_enabled");
		autoColor.setEnabled(enabled);

		if (enabled && !autoColor.isChecked()) {
			Preference p = findPreference(pkgPrefix + "window_titlebar_color");
			p.setEnabled(true);
		} else {
			Preference p = findPreference(pkgPrefix + "window_titlebar_color");
			p.setEnabled(false);
		}
	}

	public void bindSwitchPreference(String name, Boolean defaultValue) {
		// Re-key first, then look the switch up again by its new key; findPreference(name) would
		// no longer match once the key is changed.
		Preference thePref = findPreference(name);
		thePref.setKey(pkgPrefix + name);
		// A switch never saved for this package falls back to defaultValue, so a new app shows the
		// defaults passed in onCreate.
		boolean value = prefs.getBoolean(pkgPrefix + name, defaultValue);
		SwitchPreference switchPref = (SwitchPreference) findPreference(pkgPrefix + name);
		switchPref.setChecked(value);
		switchPref.setOnPreferenceChangeListener(this);
		// Applies the window_movable rules from the stored value, as onPreferenceChange does on a
		// toggle. For example, stored false enables gravity and disables tinted title, titlebar
		// color and auto-tint.
		if (name.equals("window_movable")) {
			Preference p = findPreference(pkgPrefix + "window_gravity");
			p.setEnabled(!value);

			p = findPreference(pkgPrefix + "window_tinted_title_enabled");
			p.setEnabled(value);

			updateTitlebarColorEnabled(value);	
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Name and mode must be set before addPreferencesFromResource so that the inflated
		// preferences persist into that file, opened in world-readable mode.
		getPreferenceManager().setSharedPreferencesName(AppConstants.MAIN_PREFS_NAME);
		getPreferenceManager().setSharedPreferencesMode(Context.MODE_WORLD_READABLE);
		addPreferencesFromResource(R.xml.a);
		
		prefs = this.getActivity().getSharedPreferences(AppConstants.MAIN_PREFS_NAME, Context.MODE_WORLD_READABLE);

		Bundle args = this.getArguments();
		if (args != null) {
			pkgPrefix = args.getString("pkg_name");
			// These non-switch entries are only re-keyed, so their own persistence writes under
			// the package prefix.
			findPreference("window_portrait_width").setKey(pkgPrefix + "window_portrait_width");
			findPreference("window_portrait_height").setKey(pkgPrefix + "window_portrait_height");
			findPreference("app_dpi").setKey(pkgPrefix + "app_dpi");
			findPreference("window_gravity").setKey(pkgPrefix + "window_gravity");
			findPreference("window_titlebar_color").setKey(pkgPrefix + "window_titlebar_color");
			
			// Order matters: window_movable is bound last because its rules look up
			// window_gravity, window_tinted_title_enabled and the auto-tint switch by their
			// prefixed keys, and read the auto-tint checked state, so all of these must already be
			// re-keyed and bound.
			bindSwitchPreference("floating_enabled", false);
			bindSwitchPreference("prevent_killing", false);
			bindSwitchPreference("adv_resource", false);
			bindSwitchPreference("window_tinted_title_enabled", true);
			bindSwitchPreference("window_tinted_auto_enabled", true);
			bindSwitchPreference("window_movable", true);
		}
	}

	@Override
	public boolean onPreferenceChange(Preference p, Object newValue) {
		String key = p.getKey();
		// Only switches bound above register this listener, so newValue is always a Boolean here.
		boolean value = (Boolean) newValue;

		if (key.equals(pkgPrefix + "window_movable")) {
			p = findPreference(pkgPrefix + "window_gravity");
			p.setEnabled(!value);

			p = findPreference(pkgPrefix + "window_tinted_title_enabled");
			p.setEnabled(value);

			updateTitlebarColorEnabled(value);	
		} else if (key.equals(pkgPrefix + "window_tinted_title_enabled")) {
			updateTitlebarColorEnabled(value);	
		} else if (key.equals(pkgPrefix + "window_tinted_auto_enabled")) {
			// The color picker here follows only the new auto-tint value: on makes it read-only,
			// off makes it editable.
			p = findPreference(pkgPrefix + "window_titlebar_color");
			p.setEnabled(!value);
		}

		// Returning true lets the new value be stored.
		return true;
	}
}
