/*
 * Stand-in for the vendor KitKat framework class android.content.res.OverlayResource (not in the
 * public SDK). com.evrebex.tv.kitkatoverlay uses it only on SDK 19 and lower; here it only lets
 * that code compile and behaves like plain Resources.
 */
package android.content.res;

import android.util.DisplayMetrics;

public class OverlayResource extends Resources {
    private ResourceBridge mResourceBridge;

    public OverlayResource(AssetManager assets, DisplayMetrics metrics, Configuration config) {
        super(assets, metrics, config);
    }

    public void setOnResourceBridge(ResourceBridge bridge) {
        mResourceBridge = bridge;
    }
}
