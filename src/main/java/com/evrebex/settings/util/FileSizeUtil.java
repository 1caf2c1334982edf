/*
 * Measures a file, or the whole tree under a directory, in bytes and returns it either as text
 * with an automatically chosen unit or as a whole number in a requested unit. Both public methods
 * follow the same path: a missing path short-circuits to zero, directories go through the
 * recursive getFileSizes, and plain files go through getFileSize.
 */
package com.evrebex.settings.util;

import com.evrebex.tv.common.utils.CLog;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;

public class FileSizeUtil {
    /**
     * These unit codes start at 1, unlike DiskCalculatorUtil's, which start at 0, and only
     * getFileOrFilesSize reads them.
     */
    public static final int SIZE_TYPE_B = 1;//文件大小单位为B
    public static final int SIZE_TYPE_KB = 2;//文件大小单位为KB
    public static final int SIZE_TYPE_MB = 3;//文件大小单位为MB
    public static final int SIZE_TYPE_GB = 4;//文件大小单位为GB

    /**
     * 格式化单位
     *
     * @param size
     * @return
     */
    private static long formatFileSize(long size, int sizeType) {
        DecimalFormat df = new DecimalFormat("#");
        long fileSizeLong = 0;

        // The divisions are integer, so the value is already truncated before DecimalFormat sees
        // it; e.g. 1536 bytes with SIZE_TYPE_KB gives 1, and an unknown sizeType falls to default
        // and returns 0.
        switch (sizeType) {
            case SIZE_TYPE_B:
                fileSizeLong = Long.valueOf(df.format(size));
                break;
            case SIZE_TYPE_KB:
                fileSizeLong = Long.valueOf(df.format(size / 1024));
                break;
            case SIZE_TYPE_MB:
                fileSizeLong = Long.valueOf(df.format(size / 1048576));
                break;
            case SIZE_TYPE_GB:
                fileSizeLong = Long.valueOf(df.format(size / 1073741824));
                break;
            default:
                break;
        }
        CLog.d("formatFileSize:fileSizeLong=" + fileSizeLong);
        return fileSizeLong;
    }
    /**
     * 格式化单位
     *
     * @param size
     * @return
     */
    private static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString ="0B";
        // Zero returns "0B" without logging; otherwise the first threshold the size is below picks
        // the unit, and two decimals are kept, e.g. 1536 gives "1.50KB" and 512 gives "512.00B".
        if(size!=0){
            if (size < 1024) {
                fileSizeString = df.format((double) size) + "B";
            } else if (size < 1048576) {
                fileSizeString = df.format((double) size / 1024) + "KB";
            } else if (size < 1073741824) {
                fileSizeString = df.format((double) size / 1048576) + "MB";
            } else {
                fileSizeString = df.format((double) size / 1073741824) + "GB";
            }
            CLog.d("formatFileSize:fileSizeString="+fileSizeString);
        }
        return fileSizeString;
    }
    /**
     * 递归获取文件或目录总大小
     *
     * @param path
     * @return 自动选择单位格式化后的大小
     */
    public static String getAutoFileOrFilesSize(String path) {
        File file = new File(path);
        long size = 0;
        String fileSizeStr = "";
        if (!file.exists()) {
            fileSizeStr = "0B";
            return fileSizeStr;
        }
        try {
            if (file.isDirectory()) {
                size = getFileSizes(file);
            } else {
                size = getFileSize(file);
            }
        } catch (Exception e) {
            CLog.e(e);
        }
        // If measuring threw, size is still 0 here, so a failed read also shows as "0B".
        fileSizeStr = formatFileSize(size);
        return fileSizeStr;
    }
    /**
     * 递归获取文件或目录总大小
     *
     * @param path
     * @param sizeType 传递参数sizeType建议填写：FileSizeUtil.SIZE_TYPE_B、FileSizeUtil.SIZE_TYPE_KB、FileSizeUtil.SIZE_TYPE_MB、FileSizeUtil.SIZE_TYPE_GB
     * @return 按sizeType单位换算后的大小
     */
    public static long getFileOrFilesSize(String path, int sizeType) {
        File file = new File(path);
        long size = 0;
        long fileSize = 0;
        if (!file.exists()) {
            return fileSize;
        }
        try {
            if (file.isDirectory()) {
                size = getFileSizes(file);
            } else {
                size = getFileSize(file);
            }
        } catch (Exception e) {
            CLog.e(e);
        }
        // Same measurement as getAutoFileOrFilesSize, but converted by the truncating unit switch;
        // a missing path or a failed read gives 0.
        fileSize = formatFileSize(size,sizeType);
        return fileSize;
    }

    /**
     * The size is that of the file opened, from its channel (available() stops at 2 GB).
     */
    private static long getFileSize(File file) throws Exception {
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(file);
            // Opening needs read access; a file that cannot be opened throws up to the caller.
            size = fis.getChannel().size();
            fis.close();
        }
        return size;
    }

    /**
     * listFiles() returns null for an unreadable entry, which counts as 0, as does a file that
     * cannot be opened. Subdirectories are summed recursively.
     */
    private static long getFileSizes(File f) throws Exception {
        long size = 0;
        File flist[] = f.listFiles();
        if (flist == null){
            return size;
        }
        for (int i = 0; i < flist.length; i++) {
            // Each nested directory adds one recursion level, and its total is folded into this
            // directory's sum.
            if (flist[i].isDirectory()) {
                size = size + getFileSizes(flist[i]);
            } else {
                try {
                    size = size + getFileSize(flist[i]);
                } catch (Exception e) {
                    // counted as 0, and the walk goes on
                }
            }
        }
        return size;
    }
}
