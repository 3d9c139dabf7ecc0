/*
 * Icon click handler for AbstractAppAdapter rows. It opens Util's kill-confirm dialog for the
 * entry's package, passing the entry's label and the app resources.
 */
package com.elrerel.helper.preferences.adapter;

import android.view.View;

import com.elrerel.helper.helpers.Util;

class InfoClickListener implements View.OnClickListener {
    final AbstractAppAdapter adapter;
    final AppEntry entry;

    InfoClickListener(AbstractAppAdapter adapter, AppEntry entry) {
        this.adapter = adapter;
        this.entry = entry;
    }

    @Override
    public void onClick(View view) {
    	Util.showKillConfirmDialog(this.adapter.context, this.entry.packageName,
    			this.entry.label.toString(), adapter.context.getResources());
    }
}
