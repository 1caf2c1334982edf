/*
 * Turns a byte count into a short text with a unit from B to PB for display, in a long form and a
 * shorter form that differ only in decimals.
 */
package com.evrebex.settings.util;

import android.content.Context;

import java.util.Locale;

/**
 * @Description: 该类负责将数据格式化为某种格式以显示在Text上
 */
public class Formatter {

    /**
     * 将bytes转换成B/KB/MB/GB/TB/PB显示
     *
     * @param number bytes个数
     * @return
     */
    public static String formatFileSize(Context context, long number) {
        return formatFileSize(context, number, false);

    }

    private static String formatFileSize(Context context, long number, boolean shorter) {
        if (context == null) {
            return "";
        }
        float result = number;
        String suffix = "B";
        // Zero reports "0MB", not "0B"; a null context has already returned "" just before.
        if (result == 0) {
            return "0MB";
        }
        // A value above 900 moves to the next unit, so the number shown rarely exceeds 900; e.g.
        // 1000000 bytes becomes 976.56 KB, then 0.95 MB, shown as "0.95MB".
        float scale = 900;
        if (result > scale) {
            suffix = "KB";
            result = result / 1024;
        }
        if (result > scale) {
            suffix = "MB";
            result = result / 1024;
        }
        if (result > scale) {
            suffix = "GB";
            result = result / 1024;
        }
        if (result > scale) {
            suffix = "TB";
            result = result / 1024;
        }
        if (result > scale) {
            suffix = "PB";
            result = result / 1024;
        }
        Locale locale = Locale.US;
        String value;
        // Below 1 and from 100 up both forms agree (two decimals, then none); between 1 and 100
        // the shorter form uses one decimal, then none, e.g. 9.5 against 9.53.
        if (result < 1) {
            value = String.format(locale, "%.2f", result);
        } else if (result < 10) {
            if (shorter) {
                value = String.format(locale, "%.1f", result);
            } else {
                value = String.format(locale, "%.2f", result);
            }
        } else if (result < 100) {
            if (shorter) {
                value = String.format(locale, "%.0f", result);
            } else {
                value = String.format(locale, "%.2f", result);
            }
        } else {
            value = String.format(locale, "%.0f", result);
        }
        return String.format("%s%s", value, suffix);
    }

    public static String formatShortFileSize(Context context, long number) {
        return formatFileSize(context, number, true);
    }

}
