/*
 * Shows or removes a small floating view through FloatWindowManager, depending on a "stop" boolean
 * extra in the start intent. Each request is posted as a show or hide task to the handler, and
 * START_STICKY asks the system to restart the service after it is killed.
 */
package com.elrerel.helper.preferences.service;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.IBinder;
import com.elrerel.helper.helpers.FloatWindowManager;

public class FloatWindowService extends Service {

    /**
     * Built with no looper, so it uses the main looper the service is created on.
     */
    private Handler handler = new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is unsupported; the service only runs when started.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart delivers a null intent; treat it as a start request
        boolean stopService = intent != null && intent.getBooleanExtra("stop", false);
        if (stopService) {
            // A show that is still pending would otherwise run after the stop
            handler.removeCallbacksAndMessages(null);
            // Posts a hide only when a view is showing.
            if (FloatWindowManager.isSmallViewShowing()) {
                handler.post(new HideFloatWindowTask(this));
            }
            stopSelf();
        } else {
            if (!FloatWindowManager.isSmallViewShowing()) {
                handler.post(new ShowFloatWindowTask(this));
            }
        }
        return START_STICKY;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the raw orientation constant; FloatWindowManager decides the alpha from it.
        FloatWindowManager.setSmallViewAlpha(newConfig.orientation);
    }
}
