// Stand-in for the Xposed framework's IXposedHookZygoteInit: the framework calls initZygote once,
// with the module's APK path; here the start and the tests do.
package de.robv.android.xposed;

public interface IXposedHookZygoteInit {
    void initZygote(StartupParam startupParam) throws Throwable;

    /**
     * Lacks the startsSystemServer field of Xposed's StartupParam.
     */
    final class StartupParam {
        public String modulePath;
    }
}
