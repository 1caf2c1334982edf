/*
 * Wraps one time zone ID for a settings list. build() fixes the UTC offset at the moment of
 * creation, while the GMT label and the location name are computed on first request and then
 * cached in fields. The location name comes from Android ICU on API 24 and above and from
 * java.util.TimeZone below that, unless a name was given to build(). Ordering follows a static
 * sort rule read once from properties, so every Collections.sort of these beans depends on that
 * one value.
 */
package com.evrebex.settings.time;

import android.icu.text.TimeZoneFormat;
import android.icu.text.TimeZoneNames;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import com.evrebex.base.PropertiesUtil;
import com.evrebex.tv.common.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class TimeZoneBean implements Comparable<TimeZoneBean> {

    /**
     * sorting rules.
     * <p>
     * Different sorting rules use different sorting logic and priorities.
     *
     * @see #compareTo(TimeZoneBean)
     */

    private static final int SORT_NONE       = 0;
    /**
     * Orders by ID string first, with offset as the tie-breaker.
     */
    private static final int SORT_REGION_UP = 1;
    /**
     * Orders by current UTC offset first, with ID as the tie-breaker; any rule value other than
     * these and SORT_NONE also falls through to this order in compareTo.
     */
    private static final int SORT_OFFSET_UP = 2;

    /**
     * The timezone sort rule.
     *
     * @see #compareTo(TimeZoneBean)
     */
    private static int def_timezone_sort_rule =  PropertiesUtil.def_timezone_sort_rule();

    /**
     * One formatter is shared by all instances, so getGmt() must set its zone right before each
     * format.
     */
    private static final SimpleDateFormat FORMAT_GMT = new SimpleDateFormat("ZZZZ", Locale.ENGLISH);

    private String id;
    private String gmt;
    /**
     * Milliseconds from UTC, including any daylight saving in effect when build() ran; it is never
     * refreshed afterwards.
     */
    private long offset;
    /**
     * An empty value means getLocationName() looks the name up and caches it here.
     */
    private String name;

    /**
     * Instances come only from build().
     */
    private TimeZoneBean() {
    }

    public static TimeZoneBean build(String id) {
        return build(id, "");
    }

    /**
     * TimeZone.getTimeZone falls back to GMT for an unknown ID, so such a bean gets offset 0 while
     * id keeps the given string.
     */
    public static TimeZoneBean build(String id, String name) {
        TimeZone timeZone = TimeZone.getTimeZone(id);

        TimeZoneBean zoneBean = new TimeZoneBean();
        zoneBean.id = id;
        zoneBean.name = name;
        zoneBean.offset = timeZone.getOffset(System.currentTimeMillis());
        return zoneBean;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private String getNameFromAndroidIcu(long timestamp) {
        TimeZoneFormat timeZoneFormat = TimeZoneFormat.getInstance(Locale.getDefault());
        String name = timeZoneFormat.getTimeZoneNames().getDisplayName(id, TimeZoneNames.NameType.EXEMPLAR_LOCATION, timestamp);
        if (StringUtils.isEmpty(name)) {
            name = timeZoneFormat.getTimeZoneNames().getDisplayName(id, TimeZoneNames.NameType.SHORT_STANDARD, timestamp);
        }

        return name;
    }

    private String getNameFromJava() {
        return TimeZone.getTimeZone(id).getDisplayName();
    }

    public String getId() {
        return id;
    }

    public long getOffset() {
        return offset;
    }

    /**
     * The first call on a bean built without a name stores the result in the field, so later calls
     * return that value even if the default locale has changed since.
     */
    public String getLocationName() {
        if (!StringUtils.isEmpty(name)) {
            return name;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            name = getNameFromAndroidIcu(System.currentTimeMillis());
        } else {
            name = getNameFromJava();
        }

        return name;

    }

    /**
     * Recomputed on each call with the default locale and prefixed with the cached GMT label,
     * giving text of the form "<gmt>, <long zone name>".
     */
    public String getStandardName() {
        SimpleDateFormat formatter = new SimpleDateFormat("zzzz");
        formatter.setTimeZone(TimeZone.getTimeZone(id));
        String standardName = formatter.format(System.currentTimeMillis());
        return getGmt() + ", " + standardName;
    }

    /**
     * Cached after the first call, so the label reflects the time of that call.
     */
    public String getGmt() {
        if (!StringUtils.isEmpty(gmt)) {
            return gmt;
        }

        // Other beans reset the shared formatter's zone, so it is set again here before
        // formatting.
        FORMAT_GMT.setTimeZone(TimeZone.getTimeZone(id));
        gmt = FORMAT_GMT.format(System.currentTimeMillis());

        return gmt;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TimeZoneBean) {
            // Only id is compared, so two beans with the same ID but different names count as
            // equal.
            return id.equals(((TimeZoneBean) obj).id);
        }
        return false;
    }

    @Override
    public int compareTo(@NonNull TimeZoneBean o) {
        // With SORT_NONE every pair compares equal, and since Collections.sort is stable, a list
        // keeps its load order.
        if (def_timezone_sort_rule == SORT_NONE) {
            return 0;
        }

        // Compare id first
        int compareId = id.compareTo(o.id);

        // UTC based compare
        int compareOffset = (int) (offset - o.offset);

        // Apply sort rule (compare id first, or compare offset first)
        if (def_timezone_sort_rule == SORT_REGION_UP) {
            return (compareId != 0) ? compareId : compareOffset;
        }
        // An offset difference in milliseconds fits an int: +08:00 against -05:00 gives 46800000,
        // so the eastern zone sorts after the western one.
        return (compareOffset != 0) ? compareOffset : compareId;
    }

    @Override
    public String toString() {
        // Fixed-width columns: offset, GMT label, standard name, ID, location name; calling it
        // also fills the gmt and name caches.
        return String.format("%-12d %-16s %-48s %-32s %-32s", offset, getGmt(), getStandardName(), id, getLocationName());
    }
}
