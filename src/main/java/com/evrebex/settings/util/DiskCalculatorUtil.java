/*
 * Reports the total and free space of the filesystem holding a path, from StatFs block counts
 * scaled to a chosen unit. Each unit step divides by 1024. A null path returns INVALID_SIZE (-1)
 * whatever the unit.
 */
package com.evrebex.settings.util;

import android.os.StatFs;
import android.util.Log;

import java.io.File;

/**
 * 磁盘存储相关工具类
 */

public class DiskCalculatorUtil {

    private static final String TAG = "DiskCalculatorUtil";

    /*
    * 磁盘容量单位的表示
    * */
    public static final long INVALID_SIZE = -1;
    public static final int UNIT_TYPE_BYTE = 0;
    public static final int UNIT_TYPE_KB = 1;
    public static final int UNIT_TYPE_MB = 2;
    public static final int UNIT_TYPE_GB = 3;

    /**
     * 计算指定path所在磁盘总容量大小
     *
     * @param path 指定path
     * @param type 计算容量大小单位（Byte/KB/MB）
     * @return 磁盘容量大小
     */
    public static long getTotalSize(File path, int type) {
        // Only Byte, KB and MB (0 to 2) are accepted here; UNIT_TYPE_GB and anything outside that
        // range throw, unlike getAvailableSize.
        if (type < UNIT_TYPE_BYTE || type > UNIT_TYPE_MB) {
            throw new IllegalArgumentException("type must be >= 0, please check your param");
        }
        String typeName = "";
        long resultSize;
        if (null == path) {
            resultSize = INVALID_SIZE;
        } else {
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            // Block size times block count gives bytes, then it is divided by 1024 to the power of
            // type and truncated; e.g. 4096-byte blocks times 262144 blocks is 1073741824 bytes,
            // which is 1024 in MB.
            resultSize = (long) (blockSize * totalBlocks / Math.pow(1024, type));
            if (type == UNIT_TYPE_BYTE) {
                typeName = "Byte";
            } else if (type == UNIT_TYPE_KB) {
                typeName = "Kb";
            } else {
                typeName = "Mb";
            }
            Log.d(TAG, "getTotalSize: path=" + path.getPath() + ",totalSize=" + resultSize + typeName);
        }
        return resultSize;
    }

    /**
     * 计算指定path所在磁盘可用容量大小
     *
     * @param path 指定path
     * @param type 计算容量大小单位（Byte/KB/MB/GB）
     * @return 磁盘容量大小
     */
    public static long getAvailableSize(File path, int type) {
        // Accepts all four units, 0 through 3, so GB is allowed here.
        if (type < UNIT_TYPE_BYTE || type > UNIT_TYPE_GB) {
            throw new IllegalArgumentException("type must be >= 0, please check your param");
        }
        String typeName = "";
        long resultSize;
        if (null == path) {
            resultSize = INVALID_SIZE;
        } else {
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            // Counts only blocks available to applications, which can be fewer than the free
            // blocks, so the result may be below the raw free space.
            long availableBlocks = stat.getAvailableBlocks();
            resultSize = (long) (blockSize * availableBlocks / Math.pow(1024, type));
            if (type == UNIT_TYPE_BYTE) {
                typeName = "Byte";
            } else if (type == UNIT_TYPE_KB) {
                typeName = "Kb";
            } else if (type == UNIT_TYPE_MB) {
                typeName = "Mb";
            } else {
                typeName = "Gb";
            }
            Log.d(TAG, "getAvailableSize: path=" + path.getPath() + ",availableSize=" + resultSize + typeName);
        }
        return resultSize;
    }
}
