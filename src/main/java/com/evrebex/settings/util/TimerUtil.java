/*
 * Formats a duration given in seconds as localized text built from hour, minute and second suffix
 * strings. A value of zero returns the localized off string instead.
 */
package com.evrebex.settings.util;

import com.evrebex.settings.R;
import com.evrebex.tv.common.utils.ResourceUtils;

/**
 * Timer传入值由小时、分钟、秒组成
 */

public class TimerUtil {

    /**
     * 精准到小时
     *
     * @param timerValue 总秒数
     * @return 时分秒组成的字符串
     */
    public static String formatTimeToHour(int timerValue) {
        if (timerValue == 0) {
            return ResourceUtils.resToString(R.string.off);
        }

        // Example: 3725 gives hour 1, minute 2 and second 5, so the result is 1, 2 and 5, each
        // followed by its suffix. Parts equal to zero are left out, so 3600 yields only the hour
        // part.
        int hour = timerValue / 3600;
        int minute = (timerValue % 3600) / 60;
        int second = timerValue % 60;
        StringBuilder builder = new StringBuilder();
        if (hour > 0) {
            builder.append(hour).append(ResourceUtils.resToString(R.string.time_hour_short));
        }

        if (minute > 0) {
            builder.append(minute).append(ResourceUtils.resToString(R.string.time_minute_short));
        }

        if (second > 0) {
            builder.append(second).append(ResourceUtils.resToString(R.string.time_second_short));
        }
        return builder.toString();
    }


    /**
     * 精确到分钟
     *
     * @param timerValue 总秒数
     * @return 分秒组成的字符串
     */
    public static String formatTimeToMinute(int timerValue) {
        if (timerValue == 0) {
            return ResourceUtils.resToString(R.string.off);
        }

        // Hours are folded into minutes here, so 3725 gives 62 minutes and 5 seconds.
        int minute = timerValue / 60;
        int second = timerValue % 60;
        StringBuilder builder = new StringBuilder();
        if (minute > 0) {
            builder.append(minute).append(ResourceUtils.resToString(R.string.time_minute_short));
        }
        if (second > 0) {
            builder.append(second).append(ResourceUtils.resToString(R.string.time_second_short));
        }
        return builder.toString();
    }

    /**
     * 精确到分钟，不显示多余的秒数
     */
    public static String formatTimeToMinuteWithoutSec(int timerValue) {
        if (timerValue == 0) {
            return ResourceUtils.resToString(R.string.off);
        }

        // Seconds are dropped once there is at least one minute, so 119 shows only 1 minute. Below
        // 60 only the seconds appear, so 45 gives 45 followed by the second suffix.
        int minute = timerValue / 60;
        StringBuilder builder = new StringBuilder();
        if (minute > 0) {
            builder.append(minute).append(ResourceUtils.resToString(R.string.time_minute_short));
        } else {
            builder.append(timerValue % 60).append(ResourceUtils.resToString(R.string.time_second_short));
        }

        return builder.toString();
    }
}
