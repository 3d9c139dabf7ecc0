/*
 * Filterable adapter that lists installed packages with a launcher activity, each with a select
 * checkbox and an optional floating checkbox. The constructor fetches the installed packages once
 * into allPackages and calls reload. reload starts a PackageLoader thread that turns
 * visiblePackages into sorted AppItems and posts them back through the Handler, while
 * ProgressVisibilityUpdater shows the empty view as a progress indicator. AppFilter swaps
 * visiblePackages and reloads. Selection lives in two package-name lists that outlast reloads and
 * filtering; the row listeners share them, and SaveClickListener reads them through getSelected
 * and getFloatingSelected.
 */
package com.elrerel.helper.preferences.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrerel.helper.R;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class AppListAdapter extends BaseAdapter implements Filterable {
    final boolean showFloatingOption;
    final Handler handler;
    final LayoutInflater inflater;
    final PackageManager packageManager;
    final Context context;
    final View emptyView;
    /** 所有App的包信息 */
    protected List allPackages;
    /** 当前筛选到的App的包信息 */
    protected List visiblePackages;
    protected List items;

    /** 所有被选中的程序的包名列表 */
    final List selectedPackages = new LinkedList();
    /**
     * These are package names with the floating option checked. Adding one through its row also
     * checks that row's select box, which adds the package to selectedPackages.
     */
    final List floatingPackages = new LinkedList();

    /**
     * AppFilter sets isFiltering while it works, PackageLoader sets isLoading on its thread, and
     * ListUpdater clears isLoading on the main thread; AppFilter and reload skip their work while
     * these flags are set.
     */
    boolean isFiltering;
    boolean isLoading;

    public AppListAdapter(Context context, View emptyView, boolean showFloatingOption) {
        this.items = new LinkedList();
        this.emptyView = emptyView;
        this.context = context;
        this.handler = new Handler();
        this.showFloatingOption = showFloatingOption;
        this.packageManager = context.getPackageManager();
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The package list is fetched only here, so packages installed later do not appear until a
        // new adapter is built.
        this.allPackages = this.packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);
        this.visiblePackages = this.allPackages;
        reload();
    }

    /** Return true if package has no launching activity */
    boolean hasNoLauncher(PackageInfo pkgInfo) {
        // A null launch intent marks a package with no launcher entry, and PackageLoader leaves
        // such packages out.
        return packageManager.getLaunchIntentForPackage(pkgInfo.packageName) == null;
    }

    final void setProgressVisible(boolean visible) {
        handler.post(new ProgressVisibilityUpdater(this, visible));
    }

    public AppItem getEntry(int index) {
        // An index out of range, as when the list shrinks under a pending redraw, yields an empty
        // AppItem instead of an exception.
        try {
            return (AppItem) items.get(index);
        } catch (Exception e) {}
        return new AppItem(this);
    }

    /**
     * This returns the live field, so checkbox changes made later show up in the returned list.
     */
    public List getSelected() {
        return this.selectedPackages;
    }

    public void selectAll(boolean selectAll) {
        // Selecting touches only the items now shown, so under a filter it adds just the filtered
        // packages. Unselecting clears both lists completely, including packages hidden by the
        // filter.
        Iterator iter = this.items.iterator();
        if (selectAll) {
            while (iter.hasNext()) {
                AppItem item = (AppItem) iter.next();
                if (!this.selectedPackages.contains(item.packageName)) {
                    this.selectedPackages.add(item.packageName);
                }
            }
        } else {
            this.selectedPackages.clear();
            this.floatingPackages.clear();
        }
        notifyDataSetChanged();
    }

    public List getFloatingSelected() {
        return this.floatingPackages;
    }

    public void selectAllFloating(boolean selectFloatAll) {
        Iterator iter = this.items.iterator();
        if (selectFloatAll) {
            while (iter.hasNext()) {
                AppItem item = (AppItem) iter.next();
                if (!this.floatingPackages.contains(item.packageName)) {
                    this.floatingPackages.add(item.packageName);
                }
            }
        } else {
            this.floatingPackages.clear();
        }
        notifyDataSetChanged();
    }

    /** 重载Package，相当于一次刷新 */
    public synchronized void reload() {
        // A call made while a load is running is ignored rather than queued. isLoading is set only
        // once the loader thread starts running.
        if (!this.isLoading) {
            setProgressVisible(true);
            new Thread(new PackageLoader(this)).start();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        // Each call makes a new filter; the state it depends on lives in this adapter's flags.
        return new AppFilter(this);
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public long getItemId(int position) {
        // This is the identity hash of the item, or of a fresh empty item when the position is out
        // of range.
        return getEntry(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppViewHolder holder = null;
        // A recycled row reuses the holder stored in its tag.
        if (convertView != null) {
            holder = (AppViewHolder) convertView.getTag();
        } else {
            convertView = this.inflater.inflate(R.layout.m, parent, false);
            holder = new AppViewHolder();
            holder.titleView = (TextView) convertView.findViewById(android.R.id.title);
            holder.iconView = (ImageView) convertView.findViewById(android.R.id.icon);
            holder.packageView = (TextView) convertView.findViewById(android.R.id.message);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.aj);
            holder.floatingCheckBox = (CheckBox) convertView.findViewById(R.id.ak);
            convertView.setTag(holder);
        }
        // bind attaches fresh check listeners each time, so a recycled row's checkboxes update the
        // entry for the package it now shows.
        holder.bind(getEntry(position), this.selectedPackages, this.showFloatingOption,
                this.floatingPackages);
        return convertView;
    }
}
