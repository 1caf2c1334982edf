/*
 * Stand-in for the vendor KitKat framework interface android.content.res.ResourceBridge (not in
 * the public SDK); used only on SDK 19 and lower.
 */
package android.content.res;

public interface ResourceBridge {
    Resources.Theme newTheme();

    AssetManager getAssets();
}
