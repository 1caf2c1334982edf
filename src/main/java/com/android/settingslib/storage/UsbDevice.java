/*
 * Describes one storage volume by id, path and label. It decides which paths count as external by
 * comparing them with the primary external storage path, which is read once when the class loads.
 * Two devices are equal when their paths match.
 */
package com.android.settingslib.storage;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.util.Locale;

public class UsbDevice
{
    private static final String sInternalStorage;
    private String mId;
    private String mLabel;
    private String mPath;
    
    static {
        sInternalStorage = Environment.getExternalStorageDirectory().getAbsolutePath();
    }
    
    public UsbDevice(final String mId, final String mPath, final String mLabel) {
        this.mId = mId;
        this.mPath = mPath;
        this.mLabel = mLabel;
    }
    
    public static boolean isExternalStorage(final String path) {
        // With primary storage at /storage/emulated/0, /storage/ABCD-1234 passes, while
        // /storage/emulated fails because primary storage contains it. An empty primary path makes
        // every path fail.
        return !TextUtils.isEmpty(path) && !TextUtils.isEmpty(UsbDevice.sInternalStorage) && !path.contains(UsbDevice.sInternalStorage) && !UsbDevice.sInternalStorage.contains(path);
    }
    
    @Override
    public boolean equals(final Object o) {
        boolean equals = false;
        if (o != null) {
            equals = false;
            if (o instanceof UsbDevice) {
                final UsbDevice usbDevice = (UsbDevice)o;
                equals = usbDevice.mPath.equals(this.mPath);
            }
        }
        return equals;
    }
    
    public String getId() {
        return this.mId;
    }
    
    public String getLabel() {
        return this.mLabel;
    }
    
    public String getPath() {
        return this.mPath;
    }
    
    public long getSpace() {
        try {
            // Any exception, including one from StatFs, yields 0, so 0 can mean either no free
            // space or unknown.
            return new StatFs(this.mPath).getAvailableBytes();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return 0L;
        }
    }
    
    @Override
    public String toString() {
        // Free space is shown in decimal megabytes: 2,500,000,000 bytes prints as 2500MB.
        return String.format(Locale.ENGLISH, "USB: %s - %s - %s - %dMB", this.mId, this.mLabel, this.mPath, this.getSpace() / 1000000L);
    }
}
