/*
 * Robolectric shadow for ServiceManager that keeps every binder passed to addService in a static
 * map. getService answers from that map first and falls back to Robolectric's own lookup only for
 * names never added.
 */
package com.elrerel.helper.hooks.ipc;

import android.os.IBinder;
import android.os.ServiceManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowServiceManager;

import java.util.HashMap;
import java.util.Map;

/** The system's service manager keeps the services added to it; Robolectric's drops them. */
@Implements(ServiceManager.class)
public class ShadowServiceRegistry extends ShadowServiceManager {
    /**
     * Shared by all calls. Adding a name twice keeps the last binder, and a name added with null
     * still hides the fallback, because getService tests containsKey.
     */
    static final Map<String, IBinder> added = new HashMap<>();

    @Implementation
    protected static void addService(String name, IBinder service) {
        added.put(name, service);
    }

    @Implementation
    protected static IBinder getService(String name) {
        return added.containsKey(name) ? added.get(name) : ShadowServiceManager.getService(name);
    }
}
