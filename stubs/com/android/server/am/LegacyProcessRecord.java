package com.android.server.am;

/**
 * Test stand-in of the process record of the system servers the module was written for, which
 * held its highest allowed out-of-memory level itself (this machine's ProcessRecord does not).
 */
public class LegacyProcessRecord {
    public int maxAdj = 1001;
}
