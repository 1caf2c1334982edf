/*
 * Shows memory as free over total from /proc/meminfo, where free is MemFree plus Buffers. Total is
 * rounded up to 256 MB blocks and shown in GB once it reaches four blocks, while free is truncated
 * to whole MB and shown in GB from 1024 MB. Clicking the item does nothing, and a private method
 * logs sample conversions around the unit boundaries.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.TitleSummaryMenuItem;
import com.evrebex.tv.common.utils.CLog;
import com.evrebex.tv.common.utils.StringUtils;

import java.io.BufferedReader;
import java.io.FileReader;

public class TextButtonMemInfo extends TitleSummaryMenuItem {

    /**
     * Divides kB by 1024 to get MB, and the free-memory conversion divides MB by 1024 again to get
     * GB.
     */
    private static final int MEMINFO_UNIT = 1024; //meminfo里面的大小单位
    private static final int BLOCK_MB = 256;      //一块是256MB
    private static final int BLOCK_GB = 4;        //4块为1GB

    @Override
    protected int getIconRes() {
        return R.drawable.icon_ddr;
    }

    @Override
    protected int getTitleRes() {
        return R.string.ddr;
    }

    /**
     * The file is read again on every call, so the values are current each time the summary is
     * built.
     */
    @Override
    public String getSummary() {
        return getTotalRam();
    }

    /**
     * Returns true without calling the base action, so no page opens.
     */
    @Override
    protected boolean onAction() {
        // 内存容量现在不允许点击进入！
        return true;
    }

    /**
     * 读取 /proc/meminfo 的前三行，返回 “空闲/总量” 字符串
     */
    private static String getTotalRam() {
        FileReader fstream = null;
        BufferedReader bufferedReader = null;
        String totalStorage = null;
        String storageFreeSpace = null;
        String cacheUsed = null;
        try {
            fstream = new FileReader("/proc/meminfo");
            bufferedReader = new BufferedReader(fstream, 8192);
            // Takes the second whitespace-separated field, the number in kB, from MemTotal,
            // MemFree and Buffers (kernels from 3.14 put MemAvailable before Buffers). Buffers is
            // added to free memory. If a read fails, the later values stay null and their part of
            // the result is empty; if every read fails the result is just "/".
            totalStorage = bufferedReader.readLine().split("\\s+")[1];
            storageFreeSpace = bufferedReader.readLine().split("\\s+")[1];
            String line = bufferedReader.readLine();
            cacheUsed = (line.startsWith("MemAvailable") ? bufferedReader.readLine() : line).split("\\s+")[1];
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For example, MemFree 500000 kB and Buffers 24288 kB with MemTotal 2000000 kB give
        // "512MB/2GB".
        return StringUtils.format("%s/%s", transformFreeMemInfo(storageFreeSpace, cacheUsed), transformTotalMemInfo(totalStorage));
    }

    /**
     * 将从 meminfo 中读到的总内存单位转换成 GB 或 MB，并返回
     */
    private static String transformTotalMemInfo(String totalStorage) {
        String totalStr;
        // A null or empty total, such as after a failed read, makes the total part an empty
        // string.
        if (StringUtils.isEmpty(totalStorage)) {
            totalStr = "";
        } else {
            // The value is rounded up to whole 256 MB blocks: 1310721 kB is 1280.001 MB, or
            // 5.00000 blocks, which rounds up to 6 and shows "1.50GB", while 524287 kB rounds up
            // to 2 blocks and shows "512MB".
            int totalStorageNum = (int) Math.ceil(Double.valueOf(totalStorage) / MEMINFO_UNIT / BLOCK_MB);
            if (totalStorageNum >= BLOCK_GB) {
                // Whole gigabytes drop the decimals: 2097152 kB is 8 blocks and shows "2GB", while
                // 5 blocks shows "1.25GB".
                if (totalStorageNum % BLOCK_GB == 0) {
                    totalStr = StringUtils.format("%dGB", totalStorageNum / BLOCK_GB);
                } else {
                    totalStr = StringUtils.format("%.2fGB", ((float) totalStorageNum / BLOCK_GB));
                }
            } else {
                // Below four blocks the block count is turned back into MB, so the result is
                // always a multiple of 256 MB.
                totalStr = StringUtils.format("%dMB", totalStorageNum *= BLOCK_MB);
            }
        }
        return totalStr;
    }

    /**
     * 将当前空闲内存以及 Cache 的和转换为 MB 或 GB 有关的字符串
     */
    private static String transformFreeMemInfo(String storageFreeSpace, String cacheUsed) {
        String freeStr = "";
        // Both values must be present, so if only the Buffers read fails the free part is still
        // empty.
        if ((!StringUtils.isEmpty(storageFreeSpace)) && (!StringUtils.isEmpty(cacheUsed))) {
            // The cast truncates rather than rounds: 524287 kB gives 511.999 MB and shows "511MB",
            // while 1048576 kB gives 1024 MB and shows "1.00GB".
            int freeSize = (int) ((Double.valueOf(storageFreeSpace) + Double.valueOf(cacheUsed)) / MEMINFO_UNIT);// 获取剩余容量
            if (freeSize >= MEMINFO_UNIT) {
                freeStr = StringUtils.format("%.2fGB", (float) freeSize / MEMINFO_UNIT);
            } else {
                freeStr = StringUtils.format("%dMB", freeSize);
            }
        }
        return freeStr;
    }

    /**
     * 测试用的数据转换
     */
    private static void testTransformCode() {
        // Each line logs free over total for kB values one below, at and one above 512 MB, 1 GB,
        // 1.25 GB and 2 GB, with zero Buffers; for example, 1048577 kB logs "1.00GB/1.25GB"
        // because its total rounds up to 5 blocks.
        CLog.e(StringUtils.format("%s/%s", transformFreeMemInfo("524287", "0"), transformTotalMemInfo("524287")));
        CLog.e(StringUtils.format("%s/%s", transformFreeMemInfo("524288", "0"), transformTotalMemInfo("524288")));
        CLog.e(StringUtils.format("%s/%s", transformFreeMemInfo("524289", "0"), transformTotalMemInfo("524289")));
        CLog.e(StringUtils.format("%s/%s", transformFreeMemInfo("1048575", "0"), transformTotalMemInfo("1048575")));
        CLog.e(StringUtils.format("%s/%s", transformFreeMemInfo("1048576", "0"), transformTotalMemInfo("1048576")));
        CLog.e(StringUtils.format("%s/%s", transformFreeMemInfo("1048577", "0"), transformTotalMemInfo("1048577")));
        CLog.e(StringUtils.format("%s/%s", transformFreeMemInfo("1310719", "0"), transformTotalMemInfo("1310719")));
        CLog.e(StringUtils.format("%s/%s", transformFreeMemInfo("1310720", "0"), transformTotalMemInfo("1310720")));
        CLog.e(StringUtils.format("%s/%s", transformFreeMemInfo("1310721", "0"), transformTotalMemInfo("1310721")));
        CLog.e(StringUtils.format("%s/%s", transformFreeMemInfo("2097151", "0"), transformTotalMemInfo("2097151")));
        CLog.e(StringUtils.format("%s/%s", transformFreeMemInfo("2097152", "0"), transformTotalMemInfo("2097152")));
        CLog.e(StringUtils.format("%s/%s", transformFreeMemInfo("2097153", "0"), transformTotalMemInfo("2097153")));
    }


}
