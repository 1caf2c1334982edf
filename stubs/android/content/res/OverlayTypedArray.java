/*
 * Stand-in for the vendor KitKat framework class android.content.res.OverlayTypedArray (not in
 * the public SDK); used only on SDK 19 and lower. It only keeps the bridge it is given.
 */
package android.content.res;

import android.graphics.drawable.Drawable;

public class OverlayTypedArray {
    private static OverlayTypeArrayResourceBridge sBridge;

    public static void setOverlayTypeArrayResourceBridge(OverlayTypeArrayResourceBridge bridge) {
        sBridge = bridge;
    }

    public interface OverlayTypeArrayResourceBridge {
        CharSequence overlayCharResource(CharSequence superCharR, int overlayCharR);

        Drawable overlayDrawableResource(Drawable superDr, int overlayDrawableR);
    }
}
