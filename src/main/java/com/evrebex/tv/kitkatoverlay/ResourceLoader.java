/*
 * A lazily created singleton that builds an OverLayResource from the APK of the companion overlay
 * package.
 */
package com.evrebex.tv.kitkatoverlay;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;

public class ResourceLoader {

  /**
   * Double-checked locking; volatile keeps other threads from seeing a partly constructed
   * instance.
   */
  private static volatile ResourceLoader sResourceLoader = null;
  private OverLayResource mResources = null;
  private AssetManager mAssetManager = null;

  private ResourceLoader() {}

  public static ResourceLoader getsResourceLoader() {
    if (sResourceLoader == null) {
      synchronized (ResourceLoader.class) {
        if (sResourceLoader == null) {
          sResourceLoader = new ResourceLoader();
        }
      }
    }
    return sResourceLoader;
  }

  /**
   * The AssetManager and its APK path are set up once, but every call builds a new OverLayResource
   * with the caller's current display metrics and configuration. On any exception, such as a
   * missing overlay package, mResources keeps its previous value.
   */
  private void loadOverlayApk(Context context) {
    try {
      String overlayPackageName = context.getPackageName() + OverLayResource.OVERLAY_PACKAGE_SUFFIX;
      ApplicationInfo applicationInfo =
          context.getPackageManager().getApplicationInfo(overlayPackageName, 0);
      String overlayApk = applicationInfo.sourceDir;
      if (mAssetManager == null) {
        mAssetManager = AssetManager.class.newInstance();
        AssetManager.class.getDeclaredMethod("addAssetPath", String.class).invoke(mAssetManager,
            overlayApk);
      }
      mResources = new OverLayResource(mAssetManager, context.getResources()
          .getDisplayMetrics(), context.getResources().getConfiguration());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * May return null if no load has ever succeeded.
   */
  public OverLayResource getResources(Context context) {
    loadOverlayApk(context);
    return mResources;
  }
}
