/*
 * Main-thread step of PackageLoader that swaps in the new item list and refreshes the view; it
 * clears isLoading only after that, so another reload can start.
 */
package com.elrerel.helper.preferences.adapter;

import java.util.List;

class ListUpdater implements Runnable {
    final PackageLoader loader;
    final List items;
    
    ListUpdater(PackageLoader loader, List items) {
        this.loader = loader;
        this.items = items;
    }
    
    @Override
    public void run() {
        this.loader.adapter.items = this.items;
        this.loader.adapter.notifyDataSetChanged();
        this.loader.adapter.isLoading = false;
    }

}
