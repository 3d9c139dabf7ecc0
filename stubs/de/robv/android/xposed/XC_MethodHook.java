// Stand-in for the Xposed framework's XC_MethodHook: the host that loads this module is not served
// by any registry, so this file holds only what the module calls. XposedBridge.dispatch runs it.
package de.robv.android.xposed;

import java.lang.reflect.Member;

public abstract class XC_MethodHook {
    /** Callbacks with a higher priority run their before part earlier and their after part later. */
    public final int priority;

    public XC_MethodHook() {
        this(50);
    }

    public XC_MethodHook(int priority) {
        this.priority = priority;
    }

    protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
    }

    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
    }

    /**
     * Unlike Xposed's MethodHookParam, this one has no hasThrowable, getResultOrThrowable or
     * per-call extras.
     */
    public static final class MethodHookParam {
        public Member method;
        public Object thisObject;
        public Object[] args;
        Object result;
        Throwable throwable;
        /** Set once a before callback gave a result or a throwable: the original call is skipped. */
        boolean returnEarly;

        public Object getResult() {
            return result;
        }

        public void setResult(Object result) {
            this.result = result;
            this.throwable = null;
            this.returnEarly = true;
        }

        public Throwable getThrowable() {
            return throwable;
        }

        public void setThrowable(Throwable throwable) {
            this.throwable = throwable;
            this.result = null;
            this.returnEarly = true;
        }
    }
}
