// Stand-in for the TV middleware SDK (not the real one).

package com.evrebex.tv.api.aidl;

public enum EnumWeekDay {
    WEEKDAY_MONDAY,
    WEEKDAY_TUESDAY,
    WEEKDAY_WEDNESDAY,
    WEEKDAY_THURSDAY,
    WEEKDAY_FRIDAY,
    WEEKDAY_SATURDAY,
    WEEKDAY_SUNDAY
}
