/*
 * Reads and writes the system date and time settings and formats the current date and time as
 * text. getCalendar supplies a PersianCalendar when the Country API reports COUNTRY_IR, or the
 * default calendar otherwise, and every read uses a fresh calendar. The date format is stored as a
 * string in Settings.System.DATE_FORMAT and turned into its position in the date_format_values
 * array. getCurrentDateAndTime joins the date text for that position with hour and minute in 12-
 * or 24-hour style. The setters write system settings or set the clock through AlarmManager, and
 * setTimeDateFormat is the only one that notifies timeUpdateListeners.
 */
package com.evrebex.settings.time;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.evrebex.adapter.android.os.SystemPropertiesAdapter;
import com.evrebex.settings.R;
import com.evrebex.tv.api.aidl.EnumCountry;
import com.evrebex.tv.common.utils.CLog;
import com.evrebex.tv.function.model.Country;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimerManager {
    private static final String TAG = "TimerManager";
    /**
     * Values written to Settings.System.TIME_12_24 by set24Hour.
     */
    private static final String HOURS_12 = "12";
    private static final String HOURS_24 = "24";
    /**
     * Index used when the stored format matches no array entry; getCurrentTimeDateFormat prints
     * case 2 as year/month/day.
     */
    private static final int DEFAULT_FORMAT = 2;

    private Context mContext;
    /**
     * Format strings from resources. Their positions must line up with the numbered cases in
     * getCurrentTimeDateFormat.
     */
    private String[] mDateFormats;
    /**
     * Read from a system property the first time DATE_FORMAT is empty, then reused.
     */
    private String systemDefaultFormat;
    private static TimerManager timerManager;
    /**
     * Holds the calendar built by the last setCurrentDateAndTime call.
     */
    private Calendar mDummyTime;

    private List<OnTimeUpdateListener> timeUpdateListeners;

    public TimerManager(Context context) {
        timeUpdateListeners = new ArrayList<>();
        mContext = context;
        mDateFormats = mContext.getResources().getStringArray(R.array.date_format_values);
    }


    @TargetApi(17)
    private boolean getAutoState(String name) {
        try {
            // A stored value above zero means on. A missing setting counts as off instead of
            // throwing.
            return Settings.Global.getInt(mContext.getContentResolver(), name) > 0;
        } catch (Settings.SettingNotFoundException snfe) {
            return false;
        }
    }

    public static TimerManager getInstance(Context context) {
        if (timerManager == null) {
            // The first call fixes the application context, and contexts passed on later calls are
            // ignored.
            timerManager = new TimerManager(context.getApplicationContext());
        }
        return timerManager;
    }

    private boolean isPersianCalendar() {
        boolean isPersianCalendar = false;
        // A new Country is queried on each call, so a change of country shows up in the next
        // getCalendar result.
        Country country = new Country();
        if (country.hasApi() && country.getCurrent() == EnumCountry.COUNTRY_IR) {
            isPersianCalendar = true;
        }
        return isPersianCalendar;
    }

    private void notifyTimeUpdate() {
        for (OnTimeUpdateListener listener : timeUpdateListeners) {
            listener.onTimeUpdate();
        }
    }

    public Calendar getCalendar() {
        Calendar calendar;
        if (isPersianCalendar()) {
            calendar = new PersianCalendar();
        } else {
            calendar = Calendar.getInstance();
        }
        return calendar;
    }

    public String getCurrentDateAndTime() {
        Calendar calendar = getCalendar();
        // Calendar.HOUR runs from 0 to 11, and AM_PM tells morning from afternoon.
        int ampm = calendar.get(Calendar.AM_PM);
        int hour = calendar.get(Calendar.HOUR);
        int format = getCurrentTimeDateFormatMode();
        StringBuilder content = new StringBuilder();
        content.append(getCurrentTimeDateFormat(format)).append(" ");

        int hourToShow = hour;

        if (is24Hour()) {//判断是否是24小时制
            if (ampm == Calendar.PM) {
                // For example, 3 PM is HOUR 3, which becomes 15; at midnight, AM with HOUR 0 stays
                // 0 and prints "00".
                hourToShow = hour + 12;//下午的时间换算成24小时制
            } else {
                hourToShow = hour;
            }
        } else {

            // In 12-hour mode, HOUR 0 becomes 12 for both midnight and noon. Other hours are kept,
            // so 3 PM prints as "03:05 PM" at five past three.
            if (ampm == Calendar.PM && hour != 0) {
                hourToShow = hour;
            } else {
                if (hour == 0) {
                    hourToShow = 12;
                }
            }
        }

        if (hourToShow < 10) {
            content.append("0");
        }
        content.append(hourToShow).append(":");

        int minute = calendar.get(Calendar.MINUTE);

        if (minute < 10) {
            content.append("0");
        }
        content.append(minute);
        if (!is24Hour()) {
            content.append(" ");
            if (ampm == Calendar.PM) {
                content.append("PM");
            } else {
                content.append("AM");
            }
        }
        return content.toString();
    }

    public String getCurrentTimeDateFormat(int format) {
        StringBuilder dateText = new StringBuilder();
        Calendar calendar = getCalendar();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added. Day and month are padded to two digits,
        // and the year is not.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        switch (format) {
            // Case 1 gives day/month/year, case 2 year/month/day, and any other index
            // month/day/year.
            case 1:
                if (day < 10) {
                    dateText.append("0");
                }
                dateText.append(day).append("/");
                if (month < 10) {
                    dateText.append("0");
                }
                dateText.append(month).append("/").append(year);
                break;
            case 2:
                dateText.append(year).append("/");
                if (month < 10) {
                    dateText.append("0");
                }
                dateText.append(month).append("/");
                if (day < 10) {
                    dateText.append("0");
                }
                dateText.append(day);
                break;
            default:
                if (month < 10) {
                    dateText.append("0");
                }
                dateText.append(month).append("/");
                if (day < 10) {
                    dateText.append("0");
                }
                dateText.append(day).append("/").append(year);
                break;
        }
        CLog.i(TAG, "current data --> " + dateText.toString());
        return dateText.toString();
    }

    public int getCurrentTimeDateFormatMode() {
        String dateformat = Settings.System.getString(mContext.getContentResolver(), Settings.System.DATE_FORMAT);
        CLog.d(TAG, "dataformat = " + dateformat);
        // An absent or empty setting falls back to the ro.cvte.date.format property, or to
        // "yyyy/MM/dd" when that property is unset.
        if (dateformat == null || "".equals(dateformat)) {
            if (TextUtils.isEmpty(systemDefaultFormat)) {
                systemDefaultFormat = SystemPropertiesAdapter.get("ro.cvte.date.format", "yyyy/MM/dd");
            }
            dateformat = systemDefaultFormat;
        }
        if (mDateFormats != null) {
            // The index returned is the position of the format in date_format_values.
            // getCurrentDateAndTime passes it to getCurrentTimeDateFormat, so the array order must
            // match cases 1 and 2 there. A format with no match gives DEFAULT_FORMAT.
            for (int i = 0; i < mDateFormats.length; i++) {
                if (dateformat.equals(mDateFormats[i])) {
                    return i;
                }
            }
        }
        return DEFAULT_FORMAT;
    }

    @TargetApi(17)
    public boolean getCurrentTimeState() {
        return getAutoState(Settings.Global.AUTO_TIME);
    }

    public boolean is24Hour() {
        // Follows the system 12/24-hour preference for this context.
        return DateFormat.is24HourFormat(mContext);
    }

    public boolean set24Hour(boolean is24Hour) {
        final ContentResolver cr = mContext.getContentResolver();
        // Returns whether the settings write succeeded.
        return Settings.System.putString(cr, Settings.System.TIME_12_24,
                is24Hour ? HOURS_24 : HOURS_12);
    }

    public void setCurrentDateAndTime(int year, int month, int day, int hour, int hourofday, int minute) {
        mDummyTime = getCalendar();
        mDummyTime.set(Calendar.YEAR, year);
        // The month is passed straight to Calendar.MONTH, so callers must give it zero-based. The
        // hour parameter is not read; hourofday sets the hour.
        mDummyTime.set(Calendar.MONTH, month);
        mDummyTime.set(Calendar.DAY_OF_MONTH, day);
        mDummyTime.set(Calendar.HOUR_OF_DAY, hourofday);
        mDummyTime.set(Calendar.MINUTE, minute);
        mDummyTime.set(Calendar.SECOND, 0);
        mDummyTime.set(Calendar.MILLISECOND, 0);
        long dateTime = mDummyTime.getTimeInMillis();
        // The clock is set only when the time in seconds is below Integer.MAX_VALUE; a later time
        // is silently ignored.
        if (dateTime / 1000 < Integer.MAX_VALUE) {
            ((AlarmManager) mContext.getSystemService(
                    Context.ALARM_SERVICE)).setTime(dateTime);
        }
    }

    @TargetApi(17)
    public boolean setCurrentTimeState(boolean auto) {
        final ContentResolver cr = mContext.getContentResolver();
        return Settings.Global.putInt(cr, Settings.Global.AUTO_TIME, auto ? 1 : 0);
    }

    public boolean setTimeDateFormat(int index) {
        // An index outside the array returns false and writes nothing.
        if (index < 0 || index >= mDateFormats.length) {
            return false;
        }
        Settings.System.putString(mContext.getContentResolver(), Settings.System.DATE_FORMAT,
                mDateFormats[index]);
        // After writing, observers of Settings.System are told of the change and local listeners
        // are called. True is returned whatever the putString result was.
        mContext.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
        notifyTimeUpdate();
        return true;
    }

    /**
     * Called by setTimeDateFormat after the date format changes.
     */
    public interface OnTimeUpdateListener {
        public void onTimeUpdate();
    }


}
