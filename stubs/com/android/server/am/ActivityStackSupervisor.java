package com.android.server.am;

/** Test stand-in of the system server's stack supervisor, with the methods the module hooks. */
public class ActivityStackSupervisor {
    public boolean homeInFront;

    public void moveHomeStack(boolean toFront) {
        homeInFront = toFront;
    }

    public boolean realStartActivityLocked(ActivityRecord r, LegacyProcessRecord app) {
        return true;
    }
}
