// Stand-in for the Xposed framework's IXposedHookLoadPackage: the framework calls it for each
// package that it loads; here the start and the tests do.
package de.robv.android.xposed;

import de.robv.android.xposed.callbacks.XC_LoadPackage;

public interface IXposedHookLoadPackage {
    void handleLoadPackage(XC_LoadPackage.LoadPackageParam lpparam) throws Throwable;
}
