/*
 * Receives a clicked wallpaper, as a drawable resource id or a file.
 */
package com.evrebex.settings.wallpaper.statical.callback;

import java.io.File;

public interface OnStaticalWpItemCallback {

    void onItemClicked(int resId);

    void onItemClicked(File file);
}
