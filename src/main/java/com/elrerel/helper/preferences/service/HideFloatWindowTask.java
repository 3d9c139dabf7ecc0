/*
 * Runnable posted by FloatWindowService that removes the small floating view, passing the
 * application context instead of the service.
 */
package com.elrerel.helper.preferences.service;

import com.elrerel.helper.helpers.FloatWindowManager;

class HideFloatWindowTask implements Runnable {
    final FloatWindowService service;

    HideFloatWindowTask(FloatWindowService service) {
        this.service = service;
    }

    @Override
    public void run() {
        FloatWindowManager.removeSmallView(service.getApplicationContext());
    }
}
