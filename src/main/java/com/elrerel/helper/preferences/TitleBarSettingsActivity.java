/*
 * Hosts a ViewPager fed by TitleBarIconPagerAdapter next to title bar views whose height,
 * separator and button icons follow values in a world-readable SharedPreferences file. onCreate
 * loads resources and sets up the pager, then bindViews opens the prefs, finds the views and
 * applies the settings once. While the activity is resumed, it listens for preference changes and
 * reapplies every setting on any change.
 */
package com.elrerel.helper.preferences;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrerel.helper.AppConstants;
import com.elrerel.helper.R;
import com.elrerel.helper.helpers.Util;

@SuppressLint("WorldReadableFiles")
public class TitleBarSettingsActivity extends Activity implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	ImageButton moreButton;
	ImageButton closeButton;
	ImageButton maxButton;
	ImageButton minButton;
	TextView appNameView;
	View titleBar;
	View separatorLine;
	ImageView leftIcon;
	TextView titleView;
	ImageView rightIcon;
	View backgroundView;

	Resources resources;
	SharedPreferences prefs;

	/**
	 * Supplies the activity itself as the Context that Util.dpToPx needs.
	 */
	final Context getContext() {
		return this;
	}

	@SuppressWarnings("deprecation")
	private void bindViews() {
		// prefs is assigned here during onCreate, before onResume registers the change listener on
		// it.
		this.prefs = getSharedPreferences(AppConstants.TITLEBAR_PREFS_NAME,
				MODE_WORLD_READABLE);
		this.appNameView = (TextView) findViewById(R.id.movable_titlebar_appname);
		this.closeButton = (ImageButton) findViewById(R.id.movable_titlebar_close);
		this.maxButton = (ImageButton) findViewById(R.id.movable_titlebar_max);
		this.minButton = (ImageButton) findViewById(R.id.movable_titlebar_min);
		this.moreButton = (ImageButton) findViewById(R.id.movable_titlebar_more);
		this.separatorLine = findViewById(R.id.movable_titlebar_line);

		// These lookups use framework android.R ids, so the layout must declare views with these
		// ids and matching types, or the casts fail.
		this.leftIcon = (ImageView) findViewById(android.R.id.button1);
		this.titleView = (TextView) findViewById(android.R.id.candidatesArea);
		this.rightIcon = (ImageView) findViewById(android.R.id.button2);
		this.backgroundView = findViewById(android.R.id.background);
		this.titleBar = findViewById(R.id.movable_titlebar);

		// Applies the stored settings once; later changes arrive through
		// onSharedPreferenceChanged.
		applyTitleBarSettings();
	}

	private void applyTitleBarSettings() {
		// sizes are stored as plain ints and passed through Util.dpToPx before use as
		// heights; the default is 32.
		int titlebarHeight = Util.dpToPx(prefs.getInt(
				"window_moving_titlebar_size", 32), getContext());
		// The bar's own params object is mutated in place. The cast assumes the bar's parent is a
		// LinearLayout.
		LinearLayout.LayoutParams titleBarParams = (LinearLayout.LayoutParams) this.titleBar
				.getLayoutParams();
		titleBarParams.height = titlebarHeight;

		int separatorHeight = Util.dpToPx(prefs.getInt(
				"window_moving_titlebar_separator_size", 2), getContext());
		boolean separatorEnabled = prefs.getBoolean(
				"window_moving_titlebar_separator_enabled", false);
		// When disabled, the separator's height is forced to 0; the stored size and color are
		// applied only when it is enabled.
		if (separatorEnabled) {
			RelativeLayout.LayoutParams separatorParams = (RelativeLayout.LayoutParams) this.separatorLine
					.getLayoutParams();
			separatorParams.height = separatorHeight;
			// The color is stored as hex without the leading '#', so the default "FFFFFF" becomes
			// "#FFFFFF". Color.parseColor throws IllegalArgumentException on a malformed value.
			String separatorColor = this.prefs.getString(
					"window_moving_titlebar_separator_color", "FFFFFF");
			this.separatorLine.setBackgroundColor(Color.parseColor("#"
					+ separatorColor));
		} else {
			RelativeLayout.LayoutParams separatorParams = (RelativeLayout.LayoutParams) this.separatorLine
					.getLayoutParams();
			separatorParams.height = 0;
		}

		// 2 is the default. Types 1 and 2 each install a full drawable set on all four buttons.
		// Other values leave the current drawables unchanged.
		iconType = this.prefs.getInt("window_moving_titlebar_icon_type", 2);
		switch (iconType) {
		case 1:
			closeButton.setImageDrawable(this.resources
					.getDrawable(R.drawable.movable_title_close_old));
			maxButton.setImageDrawable(this.resources
					.getDrawable(R.drawable.movable_title_max_old));
			minButton.setImageDrawable(this.resources
					.getDrawable(R.drawable.movable_title_min_old));
			moreButton.setImageDrawable(this.resources
					.getDrawable(R.drawable.movable_title_more_old));
			break;
		case 2:
			closeButton.setImageDrawable(this.resources
					.getDrawable(R.drawable.movable_title_close));
			maxButton.setImageDrawable(this.resources
					.getDrawable(R.drawable.movable_title_max));
			minButton.setImageDrawable(this.resources
					.getDrawable(R.drawable.movable_title_min));
			moreButton.setImageDrawable(this.resources
					.getDrawable(R.drawable.movable_title_more));

			break;
		// This case runs after the height was taken from the stored size, so type 0 overrides that
		// size and collapses the whole bar to 0.
		case 0:
			titleBarParams.height = 0;
			break;

		default:
			break;
		}

	}

	/**
	 * Holds the icon type last read by applyTitleBarSettings.
	 */
	int iconType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// resources must be set before bindViews, because applyTitleBarSettings loads drawables
		// through it.
		this.resources = getResources();
		setContentView(R.layout.dialog_titlebar_icon_chooser);
		TitleBarIconPagerAdapter pagerAdapter = new TitleBarIconPagerAdapter(
				this, getFragmentManager());
		ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
		viewPager.setAdapter(pagerAdapter);
		PagerTabStrip tabStrip = (PagerTabStrip) findViewById(R.id.pager_title_strip);

		// Colors are ARGB: 0xff333333 is an opaque dark grey, and 0 makes the strip background
		// fully transparent.
		tabStrip.setTabIndicatorColor(0xff333333);
		tabStrip.setTextColor(0xff333333);
		tabStrip.setBackgroundColor(0);
		bindViews();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Pairs with the registration in onResume, so changes are reapplied only between resume
		// and pause; each resume registers the listener again.
		this.prefs.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.prefs.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Reapplies every title bar setting regardless of which key changed.
		applyTitleBarSettings();
	}

}
