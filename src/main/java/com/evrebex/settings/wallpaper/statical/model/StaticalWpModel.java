/*
 * Supplies the two wallpaper sources the adapter shows: a fixed list of eight bundled drawable
 * ids, and the image files found in one system directory. Both methods are static and share no
 * state.
 */
package com.evrebex.settings.wallpaper.statical.model;

import android.text.TextUtils;
import android.util.Log;

import com.evrebex.settings.R;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class StaticalWpModel {
    private static final String TAG = "StaticalWpModel";
    private static final String WALLPAPER_SUPPORT_PNG = "png";
    private static final String WALLPAPER_SUPPORT_JPEG = "jpeg";
    /**
     * Only files directly inside this directory are considered; subdirectories are not searched.
     */
    private static final String SYSTEM_STATICAL_WALLPAPER_PATH = "/system/etc/staticwp";

    public static List<Integer> loadWpsFromLocal() {
        // Arrays.asList returns a fixed-size list, so adding or removing entries throws
        // UnsupportedOperationException.
        return Arrays.asList(R.drawable.statical_wp_01, R.drawable.statical_wp_02, R.drawable.statical_wp_03, R.drawable.statical_wp_04
                , R.drawable.statical_wp_05, R.drawable.statical_wp_06, R.drawable.statical_wp_07, R.drawable.statical_wp_08);
    }

    public static List<File> loadWpsFromSystem() {
        List<File> systemWps = new ArrayList<>();
        File systemWpDirectory = new File(SYSTEM_STATICAL_WALLPAPER_PATH);
        if (systemWpDirectory.exists() && systemWpDirectory.isDirectory()) {
            File[] files = systemWpDirectory.listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    boolean isPngOrJpeg;
                    // In effect a name must end in "png" or "jpeg", compared case-sensitively and
                    // without requiring a dot: "a.png" and "b.jpeg" pass, while "c.jpg" and
                    // "d.PNG" do not.
                    isPngOrJpeg = file != null && file.isFile() && !TextUtils.isEmpty(file.getName()) && (file.getName().contains(WALLPAPER_SUPPORT_PNG) || file.getName().contains(WALLPAPER_SUPPORT_JPEG)) && (file.getName().endsWith(WALLPAPER_SUPPORT_PNG) || file.getName().endsWith(WALLPAPER_SUPPORT_JPEG)) && (file.getName().lastIndexOf(WALLPAPER_SUPPORT_PNG) == file.getName().length() - WALLPAPER_SUPPORT_PNG.length() || file.getName().lastIndexOf(WALLPAPER_SUPPORT_JPEG) == file.getName().length() - WALLPAPER_SUPPORT_JPEG.length());
                    return isPngOrJpeg;
                }
            });
            // listFiles returns null when the directory can't be read, and the order of its result
            // is not defined. Every failure path leaves the list empty, so the caller never gets
            // null.
            if (files != null && files.length > 0) {
                Collections.addAll(systemWps, files);
            }
        }
        Log.d(TAG, "loadWpsFromSystem: called,systemWpsEmpty=" + systemWps.isEmpty());
        return systemWps;
    }
}
