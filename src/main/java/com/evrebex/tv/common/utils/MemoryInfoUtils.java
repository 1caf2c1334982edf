/*
 * Reads /proc/meminfo once, when getInstance first runs, into a static map keyed by each line's
 * label, and answers every later lookup from that snapshot. The file is never read again, so
 * values do not change after the first call.
 */
package com.evrebex.tv.common.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取内存信息的工具类
 */
public final class MemoryInfoUtils {
    /**
     * Filled by initMemInfo with the trimmed text before and after each line's colon. It is null
     * until getInstance has run, so both getters need that call first.
     */
    private static Map<String, String> meminfoMap = null;

    private static MemoryInfoUtils single = null;

    /** 静态工厂方法 */
    public static synchronized MemoryInfoUtils getInstance() {
        if (single == null) {
            single = new MemoryInfoUtils();
            // Runs only when the instance is first created, inside this synchronized method, so
            // the map is loaded once.
            initMemInfo();
        }
        return single;
    }

    private MemoryInfoUtils() {
    }

    private static void initMemInfo() {
        if (meminfoMap == null) {
            meminfoMap = new HashMap<>();
        }
        FileReader fileReader;
        try {
            fileReader = new FileReader("/proc/meminfo");
            BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
            String value = bufferedReader.readLine();
            while (value != null) {
                String[] valuePairs = value.split(":");
                // For a line such as "MemTotal:  2048000 kB", this stores the key "MemTotal" with
                // the value "2048000 kB".
                meminfoMap.put(valuePairs[0].trim(), valuePairs[1].trim());

                value = bufferedReader.readLine();
            }
            bufferedReader.close();
            fileReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取特定内存信息
     *
     * @param memInfoStr
     *            内存信息名称
     * @return 返回从meminfo读取单项内存信息，如MemTotal为总内存，只是对应数字
     */
    public int getIntMemInfo(String memInfoStr) {
        int result = 0;

        String value = meminfoMap.get(memInfoStr);
        if (null != value && value.length() > 0) {
            // The number is the first whitespace-separated token, so "2048000 kB" gives 2048000.
            // An absent or empty entry leaves the result at 0.
            String[] valueStrs = value.split("\\s+");
            result = Integer.parseInt(valueStrs[0]);
        }

        return result;
    }

    /**
     * 获取特定内存信息
     *
     * @param memInfoStr
     *            内存信息名称
     * @return 返回从meminfo读取的单项内存信息原始字符串，如MemTotal为总内存
     */
    public String getMemInfo(String memInfoStr) {

        return meminfoMap.get(memInfoStr);

    }

}
