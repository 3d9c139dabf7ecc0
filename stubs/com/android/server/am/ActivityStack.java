package com.android.server.am;

/** Test stand-in of the system server's activity stack, with the methods the module hooks. */
public class ActivityStack {
    public ActivityRecord top;

    public ActivityRecord topRunningActivityLocked() {
        return top;
    }

    public void startActivityLocked(ActivityRecord r, boolean newTask) {
        top = r;
    }

    public boolean resumeTopActivityLocked(ActivityRecord prev) {
        return true;
    }
}
