// Stand-in for the Xposed framework's XC_LoadPackage: only the parameter that handleLoadPackage
// receives.
package de.robv.android.xposed.callbacks;

public abstract class XC_LoadPackage {
    /**
     * Lacks Xposed's processName, appInfo and isFirstApplication.
     */
    public static final class LoadPackageParam {
        public String packageName;
        public ClassLoader classLoader;
    }
}
