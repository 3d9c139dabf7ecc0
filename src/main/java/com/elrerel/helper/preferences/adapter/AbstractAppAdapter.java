/*
 * Base list adapter that shows a fixed set of packages as rows with a title, package name, icon
 * and action button. The constructor starts an EntryLoader thread, which builds sorted AppEntry
 * items and swaps them into items on the main thread through the Handler; until then the list is
 * empty. Each row wires three listeners. Tapping the icon opens a kill-confirm dialog, the action
 * button calls onPackageClicked, and tapping the row calls onEntryClicked, which subclasses
 * implement.
 */
package com.elrerel.helper.preferences.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrerel.helper.R;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public abstract class AbstractAppAdapter extends BaseAdapter {
	protected List items;
	final Context context;
	final Handler handler;
	final PackageManager packageManager;
	final boolean showFloatingOption;
	final LayoutInflater inflater;

	/** Loads installed specific Packages.
	 *  Saves in items as AppEntry.
	 * @param showFloatingOption 是否显示悬浮窗快捷方式
	 */
	public AbstractAppAdapter(Context context, Set packageNames,
			boolean showFloatingOption) {
		this.items = new LinkedList();
		this.showFloatingOption = showFloatingOption;
		this.context = context;
		// The Handler binds to the thread that builds the adapter, so construction must happen on
		// a thread with a Looper, normally the main one, for the loader's posts to reach the UI.
		this.handler = new Handler();
		this.packageManager = context.getPackageManager();
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// This call comes last so that context, packageManager, handler and showFloatingOption are
		// set before the loader thread reads them.
		loadEntries(packageNames);
	}
	
	public AbstractAppAdapter(Context context, Set packageNames) {
		this(context, packageNames, false);
	}

	public AppEntry getEntry(int index) {
		return (AppEntry) items.get(index);
	}

	/** Method called after selecting specific list item */
	public abstract void onEntryClicked(AppEntry appEntry);

	/** Method called after pressing the row's action button */
	public abstract void onPackageClicked(String pkgName);

	public void loadEntries(Set packageNames) {
		new Thread(new EntryLoader(this, packageNames)).start();
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the entry's identity hash because AppEntry does not override hashCode, so a
		// reload yields new ids for the same packages.
		return ((AppEntry) this.items.get(position)).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RowViewHolder holder;
		// A recycled row already carries its holder in its tag; only a fresh row is inflated and
		// has its views looked up.
		if (convertView != null) {
			holder = (RowViewHolder) convertView.getTag();
		} else {
			convertView = this.inflater.inflate(R.layout.n, parent, false);
			holder = new RowViewHolder();
			holder.titleView = (TextView) convertView.findViewById(android.R.id.title);
			holder.iconView = (ImageView) convertView.findViewById(android.R.id.icon);
			holder.summaryView = (TextView) convertView.findViewById(android.R.id.message);
			holder.actionButton = (ImageButton) convertView.findViewById(R.id.al);
			convertView.setTag(holder);
		}
		AppEntry entry = getEntry(position);
		holder.titleView.setText(entry.title);
		holder.summaryView.setText(entry.packageName);
		holder.iconView.setImageDrawable(entry.icon);
		// New listeners are attached on every bind because a recycled row must point at the entry
		// now at this position, not the one it showed before.
		holder.iconView.setOnClickListener(new InfoClickListener(this, entry));
		holder.actionButton.setOnClickListener(new ToggleClickListener(this, entry));
		convertView.setOnClickListener(new ItemClickListener(this, entry));
		return convertView;
	}
}
