package com.android.server.am;

import android.content.Intent;

/**
 * Test stand-in of the system server's activity record, which this machine's framework classes
 * lack: only the fields that the module's server hooks read and write.
 */
public class ActivityRecord {
    public final Intent intent;
    public final String packageName;
    public boolean fullscreen = true;

    public ActivityRecord(Intent intent) {
        this.intent = intent;
        this.packageName = intent.getComponent().getPackageName();
    }
}
