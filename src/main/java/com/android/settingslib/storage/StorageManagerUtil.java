/*
 * Lists mounted volumes outside primary storage as UsbDevice objects by calling getVolumeList on
 * the system StorageManager and reading each StorageVolume's path, id and description fields
 * through reflection. The Context comes from EnvUtil, so it must be set before this runs.
 */
package com.android.settingslib.storage;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class StorageManagerUtil
{
    @TargetApi(Build.VERSION_CODES.N)
    public static List<UsbDevice> getUsbDevices() {
        final List<UsbDevice> list = new ArrayList<>();
        // A null EnvUtil context throws NullPointerException here, outside the try block.
        final StorageManager storageManager = (StorageManager)EnvUtil.getContext().getSystemService(Context.STORAGE_SERVICE);
        try {
            if (storageManager != null) {
                final StorageVolume[] volumes = ReflectUtil.invokeMethod(storageManager, "getVolumeList");
                for (int length = volumes.length, i = 0; i < length; ++i) {
                    final StorageVolume storageVolume = volumes[i];
                    final String absolutePath = ((File)ReflectUtil.receiveField(storageVolume, "mPath")).getAbsolutePath();
                    // A volume is kept only when it is mounted and its path is neither inside nor
                    // a parent of the primary external storage path.
                    if (Environment.MEDIA_MOUNTED.equals(storageVolume.getState()) && UsbDevice.isExternalStorage(absolutePath)) {
                        final String id = ReflectUtil.receiveField(storageVolume, "mId");
                        list.add(new UsbDevice(id, absolutePath, ReflectUtil.receiveField(storageVolume, "mDescription")));
                    }
                }
            }
        }
        catch (IllegalAccessException ex) {
            // Each reflection failure ends the scan and returns the devices found before it, so
            // the list may be partial.
            ex.printStackTrace();
            return list;
        }
        catch (InvocationTargetException ex) {
            ex.printStackTrace();
            return list;
        }
        catch (NoSuchMethodException ex) {
            ex.printStackTrace();
            return list;
        }
        catch (NoSuchFieldException ex) {
            ex.printStackTrace();
            return list;
        }
        return list;
    }
}
