/*
 * Runs the resource overlay only on API level 19 (KitKat) or lower; newer devices are untouched.
 */
package com.evrebex.tv.kitkatoverlay;

import android.content.Context;
import android.os.Build;

public class OverlayUtil {

  public static void overlay(Context context) {
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
      OverlayAdapter.realOverlay(context);
    }
  }
  
}
