/*
 * Maps between epoch milliseconds and Solar Hijri fields by way of Julian day numbers.
 * computeFields turns time into a local day number and a time of day, then finds the year, month
 * and day by inverting monthStart. computeTime adds the fields back up through monthStart and
 * converts local time to UTC. add, roll and the field limits work on the fields array that
 * Calendar keeps.
 */
package com.evrebex.settings.time;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The Solar Hijri (Persian) calendar in the default time zone. YEAR, MONTH (0 = Farvardin) and
 * DAY_OF_MONTH are Solar Hijri; the time-of-day fields are as in GregorianCalendar. Dates go
 * through the Julian day number; leap years follow the 33-year arithmetic rule, so 1 Farvardin
 * 1403 is 20 March 2024.
 */
public class PersianCalendar extends Calendar {
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;
    /**
     * Julian day number of 1 January 1970 and of 1 Farvardin 1.
     */
    private static final long JD_UNIX_EPOCH = 2440588;
    private static final long JD_PERSIAN_EPOCH = 1948320;

    /**
     * Indexed by Calendar field number, ERA through DST_OFFSET, for getMinimum and
     * getGreatestMinimum.
     */
    private static final int[] MIN_VALUES = {0, 1, 0, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, -13 * 3600000, 0};
    private static final int[] LEAST_MAX_VALUES = {1, 292269054, 11, 52, 4, 29, 365, 7, 4, 1, 11, 23, 59, 59, 999,
            14 * 3600000, 3600000};
    private static final int[] MAX_VALUES = {1, 292278994, 11, 53, 6, 31, 366, 7, 6, 1, 11, 23, 59, 59, 999,
            14 * 3600000, 7200000};

    public PersianCalendar() {
        super(TimeZone.getDefault(), Locale.getDefault());
        setTimeInMillis(System.currentTimeMillis());
    }

    /**
     * Julian day number of the first day of the given month (0-based; out-of-range months carry
     * into the year).
     */
    static long monthStart(long year, long month) {
        year += Math.floorDiv(month, 12);
        month = Math.floorMod(month, 12);
        // Each earlier year adds 365 days, and floorDiv(8 * year + 21, 33) adds 8 leap days per 33
        // years. The first six months have 31 days, so month 7 starts 186 + 30 = 216 days in. For
        // 1403, month 0: 1948320 + 511730 + 340 = 2460390.
        return JD_PERSIAN_EPOCH + 365 * (year - 1) + Math.floorDiv(8 * year + 21, 33)
                + (month <= 6 ? 31 * month : 186 + 30 * (month - 6));
    }

    @Override
    protected void computeTime() {
        long days = monthStart(fields[YEAR], fields[MONTH]) + fields[DAY_OF_MONTH] - 1 - JD_UNIX_EPOCH;
        long local = days * DAY_MILLIS + fields[HOUR_OF_DAY] * 3600000L + fields[MINUTE] * 60000L
                + fields[SECOND] * 1000L + fields[MILLISECOND];
        TimeZone zone = getTimeZone();
        // getOffset needs UTC, so local minus the raw offset stands in to decide whether daylight
        // time applies; the full offset found is then taken off.
        time = local - zone.getOffset(local - zone.getRawOffset());
    }

    @Override
    protected void computeFields() {
        TimeZone zone = getTimeZone();
        int offset = zone.getOffset(time);
        long local = time + offset;
        // floorDiv and floorMod keep times before 1970 on the right day, with a non-negative
        // millis of day.
        long jd = Math.floorDiv(local, DAY_MILLIS) + JD_UNIX_EPOCH;
        int millis = (int) Math.floorMod(local, DAY_MILLIS);

        // 12053 is 33 * 365 + 8, the days in one cycle of monthStart's rule, so this estimates the
        // year from the days elapsed.
        long year = 1 + Math.floorDiv(33 * (jd - JD_PERSIAN_EPOCH) + 3, 12053);
        int dayOfYear = (int) (jd - monthStart(year, 0));
        // Day of year 186 falls past the six 31-day months and gives (186 - 6) / 30 = 6; day 185
        // gives 185 / 31 = 5.
        int month = dayOfYear < 186 ? dayOfYear / 31 : (dayOfYear - 6) / 30;
        int day = (int) (jd - monthStart(year, month)) + 1;

        setField(ERA, 1);
        setField(YEAR, (int) year);
        setField(MONTH, month);
        setField(DAY_OF_MONTH, day);
        setField(DAY_OF_YEAR, dayOfYear + 1);
        // For JD 2460390, (2460390 + 1) mod 7 = 3, and adding SUNDAY gives 4, WEDNESDAY.
        setField(DAY_OF_WEEK, (int) Math.floorMod(jd + 1, 7) + SUNDAY);
        setField(DAY_OF_WEEK_IN_MONTH, (day - 1) / 7 + 1);
        setField(HOUR_OF_DAY, millis / 3600000);
        setField(AM_PM, millis / 3600000 / 12);
        setField(HOUR, millis / 3600000 % 12);
        setField(MINUTE, millis / 60000 % 60);
        setField(SECOND, millis / 1000 % 60);
        setField(MILLISECOND, millis % 1000);
        setField(ZONE_OFFSET, zone.getRawOffset());
        setField(DST_OFFSET, offset - zone.getRawOffset());
    }

    private void setField(int field, int value) {
        fields[field] = value;
        isSet[field] = true;
    }

    /**
     * Adds leniently: the sum carries into the larger fields when the time is computed.
     */
    @Override
    public void add(int field, int amount) {
        complete();
        set(field, get(field) + amount);
    }

    @Override
    public void roll(int field, boolean up) {
        // Wraps inside getMinimum..getMaximum: MONTH 11 rolled up gives 0 + floorMod(12, 12) = 0.
        int min = getMinimum(field);
        int range = getMaximum(field) - min + 1;
        set(field, min + Math.floorMod(get(field) - min + (up ? 1 : -1), range));
    }

    @Override
    public int getMinimum(int field) {
        return MIN_VALUES[field];
    }

    @Override
    public int getMaximum(int field) {
        return MAX_VALUES[field];
    }

    @Override
    public int getGreatestMinimum(int field) {
        return MIN_VALUES[field];
    }

    @Override
    public int getLeastMaximum(int field) {
        return LEAST_MAX_VALUES[field];
    }
}
