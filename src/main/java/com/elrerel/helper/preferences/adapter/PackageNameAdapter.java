/*
 * Shows a set of package names as rows of icon and label, looking each package up in the package
 * manager when its row is drawn. The set is copied into a list once in the constructor, so row
 * order follows the set's iteration order and later changes to the set do not appear.
 */
package com.elrerel.helper.preferences.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrerel.helper.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Adapter for showing package names in a ListView. */
public class PackageNameAdapter extends BaseAdapter {
	private List packageNames;
	private PackageManager packageManager;
	private Context context;
	
	public PackageNameAdapter(Context context, Set set) {
		this.context = context;
		this.packageManager = context.getPackageManager();
		this.packageNames = new ArrayList(set);
	}

	@Override
	public int getCount() {
		return this.packageNames.size();
	}

	@Override
	public Object getItem(int idx) {
		return this.packageNames.get(idx);
	}
	
	@Override
	public long getItemId(int idx) {
		// The row id is just its position.
		return idx;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NameViewHolder holder = null;
		ApplicationInfo appInfo;
		View itemView = convertView;
		// If the package is no longer installed, the row is returned unbound: a recycled one as is.
		try {
			String pkgName = (String) this.packageNames.get(position);
			if (convertView == null) {
				// Inflated without a parent, so the root's layout attributes from XML are not
				// applied.
				itemView = LayoutInflater.from(this.context).inflate(R.layout.b, null);
				holder = new NameViewHolder(this);
				holder.iconView = (ImageView) itemView.findViewById(R.id.c);
				holder.labelView = (TextView) itemView.findViewById(R.id.d);
				itemView.setTag(holder);
			} else {
				holder = (NameViewHolder) convertView.getTag();
			}
			appInfo = this.packageManager.getApplicationInfo(pkgName, 0);
		} catch (Exception e) {
			return itemView;
		}
		// If the icon fails to load, the label is skipped too, and the row keeps whatever label it
		// showed before.
		try {
			holder.iconView.setImageDrawable(appInfo.loadIcon(this.packageManager));
			holder.labelView.setText(appInfo.loadLabel(this.packageManager));
		} catch (Exception e) {
		}
		return itemView;
	}
}
