/*
 * Builds an ordered list of integer page ids and hands it to FirstUsePagerAdapter, which feeds the
 * ViewPager in the shared pager layout. One id in the list depends on the detected device type,
 * and the layout's title strip is hidden.
 */
package com.elrerel.helper;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.elrerel.helper.util.DeviceType;
import com.elrerel.helper.preferences.adapter.PagerAdapterBase;

import java.util.LinkedList;

public class FirstUseActivity extends Activity {
	PagerAdapterBase pagerAdapter;
	ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
		setContentView(R.layout.activity_viewpager);

		// Ids are appended in the order the adapter receives them, so the device-dependent id
		// always lands between 400 and 600.
		LinkedList<Integer> pages = new LinkedList<Integer>();
		pages.add(100);
		pages.add(300);
		pages.add(400);
		// the device-specific page depends on the detected device type
		switch (DeviceType.getDeviceType(this)) {
		// device types other than phones and tablets get no device-specific page.
		case DeviceType.PHONE:
			pages.add(501);
			break;
		case DeviceType.TABLET:
			pages.add(502);
			break;
		}
		pages.add(600);

		pagerAdapter = new FirstUsePagerAdapter(this, getFragmentManager(), pages);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		viewPager.setAdapter(pagerAdapter);
		// The shared layout includes a pager title strip, and this screen hides it.
		findViewById(R.id.pager_title_strip).setVisibility(View.GONE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true without adding any items yields an empty options menu.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

}
