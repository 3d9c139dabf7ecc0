// Stand-in for the Xposed framework's XModuleResources: a module's own resources, read from the
// module's APK at the path that the framework hands to initZygote.
package de.robv.android.xposed;

import android.content.res.AssetManager;
import android.content.res.Resources;

public final class XModuleResources extends Resources {
    private XModuleResources(AssetManager assets, Resources base) {
        super(assets, base.getDisplayMetrics(), base.getConfiguration());
    }

    @SuppressWarnings("deprecation")
    public static XModuleResources createInstance(String path, Resources origRes) {
        AssetManager assets = new AssetManager();
        if (assets.addAssetPath(path) == 0) {
            throw new IllegalArgumentException("no resources at " + path);
        }
        return new XModuleResources(assets, origRes != null ? origRes : Resources.getSystem());
    }
}
