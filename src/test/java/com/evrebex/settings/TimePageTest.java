/*
 * Drives the date-and-time settings activity under Robolectric by sending remote keys through
 * TvHost, then checks the rows, the dialogs and the values stored in the TV API. Each test starts
 * from a customer shipping reset of the TV API, with London as the default zone, which tearDown
 * puts back. ClockAlarmManager catches the time handed to Android's clock in a static field that
 * setUp clears, so a test can assert null when nothing was set. AprilClock fixes TimerManager's
 * calendar for one test. stepTo moves the focus to a wheel and steps it to an index, and onTime
 * reads the stored power-on timer.
 */
package com.evrebex.settings;

import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.Settings.Global;
import android.provider.Settings.System;
import android.view.View;

import com.evrebex.settings.time.TimeZoneBean;
import com.evrebex.settings.time.TimerManager;
import com.evrebex.settings.view.TimeItemView;
import com.evrebex.settings.view.spinnerwheel.AbstractWheel;
import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.aidl.EntityCycleTime;
import com.evrebex.tv.api.aidl.EnumCountry;
import com.evrebex.tv.api.aidl.EnumDstModeOption;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.EnumWeekDay;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.function.api.TvApiManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * The time page (Settings$DateSettings), driven by remote keys.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TimePageTest.ClockAlarmManager.class)
public class TimePageTest {

    /** Records the time handed to Android's clock, which Robolectric does not keep. */
    @Implements(AlarmManager.class)
    public static class ClockAlarmManager extends ShadowAlarmManager {
        /**
         * Milliseconds since the epoch from the last setTime call, or null if no call came since
         * setUp cleared it; it is static so tests can read it without reaching the shadow
         * instance.
         */
        static Long sTimeSet;

        /**
         * Replaces AlarmManager.setTime for every AlarmManager in the test, so a call only stores
         * the value for the test to compare with an expected instant.
         */
        @Implementation
        protected void setTime(long millis) {
            sTimeSet = millis;
        }
    }

    /** Today is 15 April 2025, 10:30, for the tests that need a month of 30 days. */
    @Implements(TimerManager.class)
    public static class AprilClock {
        /**
         * Builds a new calendar on each call, so a caller that changes it never affects the next
         * one; the instant is 10:30 in the default zone, which setUp sets to London.
         */
        @Implementation
        protected Calendar getCalendar() {
            return new GregorianCalendar(2025, Calendar.APRIL, 15, 10, 30);
        }
    }

    /**
     * The TV API manager from the SDK singleton; tests read stored settings back from it, and the
     * proxy test forwards calls to it and puts it back afterwards.
     */
    private ITvApiManager tv;
    /**
     * The JVM default zone from before setUp, restored in tearDown so the London default never
     * outlives a test.
     */
    private TimeZone savedZone;

    @Before
    public void setUp() throws Exception {
        tv = TvApiSDKManager.getInstance().getTvApiManager();
        // Returns every TV setting to its shipping value, so each test starts from the states it
        // asserts first, such as automatic time off, daylight saving off and no power-on time.
        tv.resetAllFunction(EnumResetLevel.RESET_LEVEL_CUSTOMER_SHIPPING);
        // The static field survives from one test to the next, so it must be cleared here for
        // assertNull to mean that this test set nothing.
        ClockAlarmManager.sTimeSet = null;
        savedZone = TimeZone.getDefault();
        // A fixed zone makes the GregorianCalendar instants built in the tests agree with what the
        // page computes, whatever the host machine's zone is.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(savedZone);
    }

    /**
     * Starts DateSettings with the manifest permissions granted and touch mode off, and returns
     * once the main looper is idle.
     */
    private static Activity timePage() {
        return TvHost.start(Settings.DateSettings.class);
    }

    /**
     * Matches on a prefix, so "Sleep timer" finds "Sleep timer | 10min"; the first match in list
     * order wins, and the error lists every row so a failure shows the screen.
     */
    private static String row(Activity page, String title) {
        for (String row : TvHost.rows(page)) {
            if (row.startsWith(title)) {
                return row;
            }
        }
        throw new AssertionError("no row '" + title + "' in " + TvHost.rows(page));
    }

    private static String dateRow(Activity page) {
        return row(page, "Set date & time");
    }

    @Test
    public void automaticTimeSwitch() throws Exception {
        Activity page = timePage();
        // "[off]" is TvHost's mark for an unchecked checkbox; after the press the check uses
        // contains, because the focused row also ends in " <focus>".
        assertTrue(row(page, "Automatic date & time").endsWith("[off]"));
        TvHost.focusRow(page, "Automatic date & time");
        TvHost.press(page, KEYCODE_DPAD_CENTER);
        assertEquals(1, Global.getInt(page.getContentResolver(), Global.AUTO_TIME));
        assertTrue(row(page, "Automatic date & time").contains("[on]"));
    }

    @Test
    public void clockFormatRefreshesDateRow() throws Exception {
        Activity page = timePage();
        // The default clock is 12-hour with AM/PM; after the switch the pattern must end in the
        // minutes, so the date row also must not carry the focus mark.
        assertTrue(dateRow(page), dateRow(page).matches(".* \\d\\d:\\d\\d [AP]M( <focus>)?"));
        TvHost.focusRow(page, "Use 24-hour format");
        TvHost.press(page, KEYCODE_DPAD_CENTER);
        assertEquals("24", System.getString(page.getContentResolver(), System.TIME_12_24));
        assertTrue(dateRow(page), dateRow(page).matches(".* \\d\\d:\\d\\d"));
    }

    @Test
    public void dateFormatRefreshesDateRow() throws Exception {
        Activity page = timePage();
        // The default date format puts the year first, for example "| 2025/04/15 "; one LEFT on
        // the format row steps it to dd/MM/yyyy.
        assertTrue(dateRow(page), dateRow(page).matches(".*\\| \\d{4}/\\d\\d/\\d\\d .*"));
        TvHost.focusRow(page, "Date format");
        TvHost.press(page, KEYCODE_DPAD_LEFT);
        assertEquals("dd/MM/yyyy", System.getString(page.getContentResolver(), System.DATE_FORMAT));
        assertTrue(row(page, "Date format").contains("DD/MM/YYYY"));
        Calendar now = Calendar.getInstance();
        // Today is built in the London default, the zone the page also uses, so the formatted date
        // matches, for example "15/04/2025".
        String today = String.format("%02d/%02d/%d", now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.MONTH) + 1,
                now.get(Calendar.YEAR));
        assertTrue(dateRow(page), dateRow(page).contains("| " + today + " "));
    }

    /**
     * Next year, 31 January, then February: the day wheel follows the month (last day of
     * February), then 09:05; the time handed to Android's clock is that one.
     */
    @Test
    public void setDateAndTimeByHand() {
        Activity page = timePage();
        TvHost.focusRow(page, "Set date & time");
        TvHost.press(page, KEYCODE_DPAD_CENTER);
        assertTrue(TvHost.dialogText(), TvHost.dialogText().startsWith("Set date & time"));
        // Next year keeps the date in the future; February's last day follows that year, so 29 in
        // a leap year and 28 otherwise.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        int lastDay = new GregorianCalendar().isLeapYear(year) ? 29 : 28;

        TvHost.press(page, KEYCODE_DPAD_DOWN);
        stepTo(page, R.id.wheel_month, Calendar.JANUARY);
        // The day wheel is 0-based, so index 30 is 31 January, the one day February cannot keep.
        stepTo(page, R.id.wheel_day, 30);
        // Changing the month to February clamps the day: in a non-leap year the adapter has 28
        // items and the current item becomes 27, the 28th.
        stepTo(page, R.id.wheel_month, Calendar.FEBRUARY);
        AbstractWheel day = (AbstractWheel) TvHost.dialog().findViewById(R.id.wheel_day);
        assertEquals(lastDay, day.getViewAdapter().getItemsCount());
        assertEquals(lastDay - 1, day.getCurrentItem());
        // The hour and minute wheels count from zero, so index 9 is 09 and index 5 is :05.
        stepTo(page, R.id.wheel_hour, 9);
        stepTo(page, R.id.wheel_minute, 5);
        // CENTER confirms the dialog, which closes it and hands the chosen instant to Android's
        // clock.
        TvHost.press(page, KEYCODE_DPAD_CENTER);

        assertNull(TvHost.dialog());
        // The expected instant has zero seconds, so the recorded time must carry no seconds from
        // the moment of the test.
        Calendar chosen = new GregorianCalendar(year, Calendar.FEBRUARY, lastDay, 9, 5);
        assertEquals(Long.valueOf(chosen.getTimeInMillis()), ClockAlarmManager.sTimeSet);
    }

    /**
     * Opened in April and only the day changed: the day wheel ends at the 30th, so OK sets 30 April.
     */
    @Test
    @Config(shadows = AprilClock.class)
    public void dayWheelEndsWithTheMonthItOpensIn() {
        Activity page = timePage();
        TvHost.focusRow(page, "Set date & time");
        TvHost.press(page, KEYCODE_DPAD_CENTER);
        // Index 29 is the 30th, the last of April's 30 items; a further DOWN must leave it there.
        AbstractWheel day = stepTo(page, R.id.wheel_day, 29);
        assertEquals(30, day.getViewAdapter().getItemsCount());
        TvHost.press(page, KEYCODE_DPAD_DOWN);
        assertEquals(29, day.getCurrentItem());
        // Only the day changed, so confirming keeps AprilClock's 10:30 and sets 30 April 2025 at
        // 10:30.
        TvHost.press(page, KEYCODE_DPAD_CENTER);

        assertNull(TvHost.dialog());
        Calendar chosen = new GregorianCalendar(2025, Calendar.APRIL, 30, 10, 30);
        assertEquals(Long.valueOf(chosen.getTimeInMillis()), ClockAlarmManager.sTimeSet);
    }

    /**
     * BACK closes the dialog without touching the clock; a time past 2038 (seconds beyond
     * Integer.MAX_VALUE) is dropped.
     */
    @Test
    public void clockLeftAloneOnBackOrPast2038() {
        Activity page = timePage();
        TvHost.focusRow(page, "Set date & time");
        // CENTER opens the dialog, DOWN moves inside it, and BACK closes it; the null check below
        // proves that no time reached the clock.
        TvHost.press(page, KEYCODE_DPAD_CENTER, KEYCODE_DPAD_DOWN, KEYCODE_BACK);
        assertNull(TvHost.dialog());
        // The last argument is the minute, as the expected instant shows. Integer.MAX_VALUE
        // seconds after the epoch falls at 03:14:07 UTC on 19 January 2038, and London is on UTC
        // in January, so 03:15 is past it and dropped, while 03:14 with zero seconds is kept.
        TimerManager.getInstance(page).setCurrentDateAndTime(2038, Calendar.JANUARY, 19, 3, 3, 15);
        assertNull(ClockAlarmManager.sTimeSet);
        TimerManager.getInstance(page).setCurrentDateAndTime(2038, Calendar.JANUARY, 19, 3, 3, 14);
        assertEquals(Long.valueOf(new GregorianCalendar(2038, Calendar.JANUARY, 19, 3, 14).getTimeInMillis()),
                ClockAlarmManager.sTimeSet);
    }

    @Test
    public void chooseTimeZone() throws Exception {
        Activity page = timePage();
        TvHost.focusRow(page, "Time zone");
        TvHost.press(page, KEYCODE_DPAD_CENTER);
        TvHost.focusRow(page, "Istanbul"); // below the rows first laid out: the list scrolls
        TvHost.press(page, KEYCODE_DPAD_CENTER);
        assertEquals("Europe/Istanbul", TimeZone.getDefault().getID());
        // The TV side keeps the offset in its private field mTimeZoneOffset; 10800 seconds is
        // three hours, Istanbul's offset from UTC.
        java.lang.reflect.Field offset = tv.getTVApiSystemDateTime().getClass().getDeclaredField("mTimeZoneOffset");
        offset.setAccessible(true);
        assertEquals(10800, offset.get(tv.getTVApiSystemDateTime()));
        // After the choice the list page closes, and the focus returns to the Time zone row it was
        // opened from.
        assertEquals("Date & time", TvHost.title(page));
        assertTrue(TvHost.focusedRow(page), TvHost.focusedRow(page).startsWith("Time zone"));
        // A zone's standard name is its own, whatever zone the device is in.
        String tokyo = TimeZoneBean.build("Asia/Tokyo").getStandardName();
        assertTrue(tokyo, tokyo.endsWith(", Japan Standard Time"));
    }

    @Test
    public void daylightSavingOnOffAndMode() throws Exception {
        Activity page = timePage();
        // The "[off]" suffix picks the switch row rather than the mode row, which shares the
        // title; once the switch is on, the mode row reads "| Off" and RIGHT steps it to On.
        TvHost.focusRow(page, "Daylight saving time [off]");
        TvHost.press(page, KEYCODE_DPAD_CENTER);
        assertTrue(tv.getTVApiSystemDateTime().eventSystemDateTimeGetDSTOnOff());
        TvHost.focusRow(page, "Daylight saving time | Off");
        TvHost.press(page, KEYCODE_DPAD_RIGHT);
        assertEquals(EnumDstModeOption.OPTION_DST_MODE_ON, tv.getTVApiSystemDateTime().eventSystemDateTimeGetDSTMode());
        assertTrue(TvHost.rows(page).toString(), TvHost.rows(page).contains("Daylight saving time | On <focus>"));
    }

    @Test
    public void sleepTimerShowsTheRemainingTime() throws Exception {
        Activity page = timePage();
        TvHost.focusRow(page, "Sleep timer");
        TvHost.press(page, KEYCODE_DPAD_RIGHT);
        // One RIGHT step from off gives 600 seconds, shown as 10min.
        assertEquals(600, tv.getTVApiSystemSleepTime().eventSystemSleepTimeGetSleepTime());
        assertTrue(row(page, "Sleep timer"), row(page, "Sleep timer").contains("| 10min"));
        // Running the looper clock 181 seconds ahead leaves 600 − 181 = 419 seconds, which the row
        // shows as 7min.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
        assertTrue(row(page, "Sleep timer"), row(page, "Sleep timer").contains("| 7min"));
    }

    /**
     * Timed power-on: 07:30, then every mode in turn, each written to the TV at once.
     */
    @Test
    public void timedPowerOnModes() throws Exception {
        Activity page = timePage();
        TvHost.focusRow(page, "Scheduled power on");
        TvHost.press(page, KEYCODE_DPAD_CENTER);
        assertEquals("Scheduled power on", TvHost.title(page));
        stepTo(page, R.id.wheel_hour, 7);
        stepTo(page, R.id.wheel_minute, 30);
        // Mode index 0 keeps the timer off, so the stored timestamp stays −1 even though the hour
        // and minute wheels were moved.
        stepTo(page, R.id.wheel_mode, 0);
        assertEquals(-1, onTime().timeStamp);                        // still off

        // Each DOWN on the mode wheel is written to the TV at once: the timestamp is seconds since
        // midnight, 7 × 3600 + 30 × 60 = 27000, and the days are all of EnumWeekDay.
        TvHost.press(page, KEYCODE_DPAD_DOWN);
        assertEquals(7 * 3600 + 30 * 60, onTime().timeStamp);
        assertEquals(Arrays.asList(EnumWeekDay.values()), onTime().cycleMode);
        TvHost.press(page, KEYCODE_DPAD_DOWN);
        // The next mode stores the first five EnumWeekDay values, and the one after stores no days
        // while keeping 27000.
        assertEquals(Arrays.asList(EnumWeekDay.values()).subList(0, 5), onTime().cycleMode);
        TvHost.press(page, KEYCODE_DPAD_DOWN);
        assertEquals(Collections.emptyList(), onTime().cycleMode);
        assertEquals(7 * 3600 + 30 * 60, onTime().timeStamp);
        TvHost.press(page, KEYCODE_DPAD_DOWN);                       // custom: no day yet
        TvHost.press(page, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);  // nearest day: Sunday
        assertEquals(Collections.singletonList(EnumWeekDay.WEEKDAY_SUNDAY), onTime().cycleMode);

        TvHost.press(page, KEYCODE_BACK);
        assertEquals("Date & time", TvHost.title(page));
        // BACK returns to the list, where the power-on row shows the custom mode chosen last.
        assertTrue(row(page, "Scheduled power on"), row(page, "Scheduled power on").contains("| Custom"));
    }

    /**
     * The timer page: a workday power-off timer is shown as stored, a key steps the hour wheel,
     * and the wheel's settingFinished saves the new hour with the workdays kept.
     */
    @Test
    public void timedPowerOffStepsTheStoredTimer() throws Exception {
        // 22 × 3600 = 79200 seconds is 22:00, on the first five EnumWeekDay values; it is written
        // before the page opens so that the page reads it on start, which the "| Weekdays" row
        // shows.
        EntityCycleTime stored = new EntityCycleTime();
        stored.timeStamp = 22 * 3600;
        stored.cycleMode = Arrays.asList(EnumWeekDay.values()).subList(0, 5);
        tv.getTVApiSystemOnOffTime().eventSystemOnOffTimeSetOffTime(stored);
        Activity page = timePage();
        assertTrue(row(page, "Scheduled power off").contains("| Weekdays"));
        TvHost.focusRow(page, "Scheduled power off");
        TvHost.press(page, KEYCODE_DPAD_CENTER);
        // On entry the hour wheel holds the focus at index 22, and the day marks match the stored
        // days: Friday set, Sunday not.
        AbstractWheel hour = (AbstractWheel) page.findViewById(R.id.wheel_hour);
        assertTrue(hour.isFocused());
        assertEquals(22, hour.getCurrentItem());
        assertTrue(((TimeItemView) page.findViewById(R.id.friday)).getSelectedIcon());
        assertFalse(((TimeItemView) page.findViewById(R.id.sunday)).getSelectedIcon());

        // DOWN steps the hour from 22 to 23, and the wheel's settingFinished stores 23 × 3600 =
        // 82800 with the same days.
        TvHost.press(page, KEYCODE_DPAD_DOWN);
        assertEquals(23, hour.getCurrentItem());
        EntityCycleTime saved = tv.getTVApiSystemOnOffTime().eventSystemOnOffTimeGetOffTime();
        assertEquals(23 * 3600, saved.timeStamp);
        assertEquals(stored.cycleMode, saved.cycleMode);
        TvHost.press(page, KEYCODE_DPAD_DOWN);                       // last hour: no step
        assertEquals(23, hour.getCurrentItem());
        // UP steps back to 22, which is stored again as 79200.
        TvHost.press(page, KEYCODE_DPAD_UP);
        assertEquals(22 * 3600, tv.getTVApiSystemOnOffTime().eventSystemOnOffTimeGetOffTime().timeStamp);
    }

    /**
     * With the TV's timer service failing, the timed power-on page still opens (with no modes),
     * and BACK leaves it.
     */
    @Test
    public void timedPowerOnPageOpensWithoutTheTimerService() throws Exception {
        // Swaps the private mApi of the TvApiManager singleton for a proxy.
        // getTVApiSystemOnOffTime throws RemoteException; every other call goes to the real
        // manager, with InvocationTargetException unwrapped so callers see the real exception.
        Field api = TvApiManager.class.getDeclaredField("mApi");
        api.setAccessible(true);
        api.set(TvApiManager.getInstance(), Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ITvApiManager.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getName().equals("getTVApiSystemOnOffTime")) {
                            throw new RemoteException("timer service gone");
                        }
                        try {
                            return method.invoke(tv, args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }
                }));
        // The finally block puts the real manager back even when an assertion fails, so later
        // tests still reach the timer service.
        try {
            Activity page = timePage();
            assertTrue(row(page, "Scheduled power on"), row(page, "Scheduled power on").contains("| Off"));
            TvHost.focusRow(page, "Scheduled power on");
            TvHost.press(page, KEYCODE_DPAD_CENTER);
            assertEquals("Scheduled power on", TvHost.title(page));
            // With no timer service the mode wheel is built empty, and the page still opens and
            // BACK still leaves it.
            assertEquals(0, ((AbstractWheel) page.findViewById(R.id.wheel_mode)).getViewAdapter().getItemsCount());
            TvHost.press(page, KEYCODE_BACK);
            assertEquals("Date & time", TvHost.title(page));
        } finally {
            api.set(TvApiManager.getInstance(), tv);
        }
    }

    /**
     * With the TV's country set to Iran, a Solar Hijri date handed to TimerManager reaches
     * Android's clock as the right Gregorian instant, and the page shows today's Solar Hijri date.
     */
    @Test
    public void persianCalendarForIran() throws Exception {
        // Setting the country to Iran makes TimerManager read and write dates in the Solar Hijri
        // calendar.
        tv.getTVApiSystemCountry().eventSystemCountrySetCountry(EnumCountry.COUNTRY_IR);
        TimerManager timer = TimerManager.getInstance(RuntimeEnvironment.getApplication());
        // 1 Farvardin 1403 = 20 March 2024; 30 Esfand 1403 (a leap year) = 20 March 2025;
        // 1 Mehr 1402 = 23 September 2023.
        int[][] dates = {{1403, 0, 1, 2024, 2, 20}, {1403, 11, 30, 2025, 2, 20}, {1402, 6, 1, 2023, 8, 23}};
        for (int[] d : dates) {
            // Every date is set to 13:45; the last argument is the minute, as in the 2038 test.
            timer.setCurrentDateAndTime(d[0], d[1], d[2], 13, 13, 45);
            Calendar expected = new GregorianCalendar(d[3], d[4], d[5], 13, 45);
            // The message is the expected date, so a failure shows which row of dates went wrong.
            assertEquals(expected.getTime().toString(), Long.valueOf(expected.getTimeInMillis()), ClockAlarmManager.sTimeSet);
        }
        // getCalendar hands back a Solar Hijri calendar: 19 March 2024 at 23:59 is 29 Esfand 1402
        // (month 11), the day before 1 Farvardin 1403, and a Tuesday.
        Calendar persian = timer.getCalendar();
        persian.setTimeInMillis(new GregorianCalendar(2024, Calendar.MARCH, 19, 23, 59).getTimeInMillis());
        assertEquals(Arrays.asList(1402, 11, 29, 23), Arrays.asList(persian.get(Calendar.YEAR),
                persian.get(Calendar.MONTH), persian.get(Calendar.DAY_OF_MONTH), persian.get(Calendar.HOUR_OF_DAY)));
        assertEquals(Calendar.TUESDAY, persian.get(Calendar.DAY_OF_WEEK));

        Activity page = timePage();
        Calendar now = timer.getCalendar();
        String today = String.format("%d/%02d/%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DAY_OF_MONTH));
        assertTrue(dateRow(page), dateRow(page).contains("| " + today + " "));
        // A year below 1500 can only be a Solar Hijri year, never the Gregorian one.
        assertTrue(now.get(Calendar.YEAR) < 1500);

        // The date dialog's day wheel follows the Solar Hijri months: Shahrivar 31 days, Mehr 30.
        TvHost.focusRow(page, "Set date & time");
        TvHost.press(page, KEYCODE_DPAD_CENTER);
        AbstractWheel day = (AbstractWheel) TvHost.dialog().findViewById(R.id.wheel_day);
        // Month index 6 is Mehr with 30 days, and index 5 is Shahrivar with 31; the wheel steps
        // there from today's month.
        stepTo(page, R.id.wheel_month, 6);
        assertEquals(30, day.getViewAdapter().getItemsCount());
        stepTo(page, R.id.wheel_month, 5);
        assertEquals(31, day.getViewAdapter().getItemsCount());
    }

    /**
     * Moves the focus sideways to the wheel, then steps it with UP/DOWN to the index.
     */
    private static AbstractWheel stepTo(Activity page, int wheelId, int index) {
        // The wheel is looked up in the dialog when one is shown, otherwise in the page, so one
        // helper serves both the date dialog and the timer pages.
        View root = TvHost.dialog() != null ? TvHost.dialog().getWindow().getDecorView()
                : page.getWindow().getDecorView();
        AbstractWheel wheel = (AbstractWheel) root.findViewById(wheelId);
        int[] at = new int[2];
        int[] focused = new int[2];
        // At most 80 presses: while the wheel lacks the focus, LEFT or RIGHT is pressed by
        // comparing the wheel's screen x with the focused view's; once it has the focus, DOWN
        // raises the index and UP lowers it.
        for (int i = 0; i < 80 && (!wheel.isFocused() || wheel.getCurrentItem() != index); i++) {
            if (!wheel.isFocused()) {
                wheel.getLocationOnScreen(at);
                root.findFocus().getLocationOnScreen(focused);
                TvHost.press(page, at[0] < focused[0] ? KEYCODE_DPAD_LEFT : KEYCODE_DPAD_RIGHT);
            } else {
                TvHost.press(page, wheel.getCurrentItem() < index ? KEYCODE_DPAD_DOWN : KEYCODE_DPAD_UP);
            }
        }
        // Fails when 80 presses did not reach the index, for example when the wheel has fewer
        // items than the index.
        assertEquals(index, wheel.getCurrentItem());
        return wheel;
    }

    /**
     * Reads the power-on timer as the TV stores it now, so each call sees a write made by the last
     * key.
     */
    private EntityCycleTime onTime() throws Exception {
        return tv.getTVApiSystemOnOffTime().eventSystemOnOffTimeGetOnTime();
    }
}
