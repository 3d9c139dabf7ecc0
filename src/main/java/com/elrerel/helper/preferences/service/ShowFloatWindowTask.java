/*
 * Runnable posted by FloatWindowService that shows the small floating view, passing the
 * application context instead of the service.
 */
package com.elrerel.helper.preferences.service;

import com.elrerel.helper.helpers.FloatWindowManager;

class ShowFloatWindowTask implements Runnable {
    final FloatWindowService service;

    ShowFloatWindowTask(FloatWindowService service) {
        this.service = service;
    }

    @Override
    public void run() {
        FloatWindowManager.showSmallView(service.getApplicationContext());
    }
}
