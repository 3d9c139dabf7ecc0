/*
 * Main-thread step of EntryLoader that swaps in the newly built entry list and notifies the view,
 * so items is only replaced on the thread that draws the list.
 */
package com.elrerel.helper.preferences.adapter;

import java.util.List;

class EntryListUpdater implements Runnable {
    final EntryLoader loader;
    final List entries;
    
    EntryListUpdater(EntryLoader loader, List entries) {
        this.loader = loader;
        this.entries = entries;
    }

    @Override
    public void run() {
        this.loader.adapter.items = this.entries;
        this.loader.adapter.notifyDataSetChanged();
    }

}
