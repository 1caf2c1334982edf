/*
 * Edits one power-on or power-off timer with three wheels for hour, minute and mode plus seven day
 * toggles, and writes each change to a SystemOnOffTimeImpl. setTimerMode must run before
 * onViewCreated, which builds mTimerImpl and then lets the superclass hooks find the views, attach
 * adapters and listeners, and restore the stored time and mode. Ending a wheel change or clicking
 * a day turns the wheels into seconds and the toggles into a day list and saves them, except for
 * the "only once" and "close" modes, which use their own calls. A focused wheel shows five rows
 * and the others one, and D-pad up or down steps the focused wheel.
 */
package com.evrebex.settings.time;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.evrebex.base.BaseFragment;
import com.evrebex.settings.R;
import com.evrebex.settings.fragment.MenuInfoFragment;
import com.evrebex.settings.view.TimeItemView;
import com.evrebex.settings.view.spinnerwheel.AbstractWheel;
import com.evrebex.settings.view.spinnerwheel.AbstractWheelView;
import com.evrebex.settings.view.spinnerwheel.OnWheelChangedListener;
import com.evrebex.settings.view.spinnerwheel.WheelVerticalView;
import com.evrebex.settings.view.spinnerwheel.adapters.ArrayWheelAdapter;
import com.evrebex.settings.view.spinnerwheel.adapters.NumericWheelAdapter;
import com.evrebex.tv.api.aidl.EntityCycleTime;
import com.evrebex.tv.api.aidl.EnumWeekDay;
import com.evrebex.tv.common.utils.CLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 定时开机/关机设置页面：选择时间、模式以及自定义模式下的周期
 */
public class TimerFragment extends MenuInfoFragment implements View.OnFocusChangeListener, OnWheelChangedListener, AbstractWheel.IWheelSettingListener, View.OnClickListener {

    private static final String TAG = TimerFragment.class.getSimpleName();
    /**
     * Inclusive upper bounds of the hour and minute wheels. Both wheels start at 0, so a wheel
     * index equals the value it shows.
     */
    private static final int HOUR_MAX_VALUE = 23;
    private static final int MINUTE_MAX_VALUE = 59;
    /**
     * Rows a wheel shows while it has focus; onFocusChange shrinks an unfocused wheel to a single
     * row.
     */
    private static final int ITEM_DISPLAY_NUM = 5;


    /**
     * Each wheel has a back view that is marked selected and a line view that becomes visible only
     * while that wheel has focus.
     */
    private WheelVerticalView mHourWheelView;

    private View mHourBack;

    private View mHourLine;

    private WheelVerticalView mMinuteWheelView;

    private View mMinuteBack;

    private View mMinuteLine;

    private WheelVerticalView mModeWheelView;

    private View mModeBack;

    private View mModeLine;

    /**
     * The selected icon of each day view is the only record of the custom days;
     * createCurrentCycleTime reads the set straight from these views.
     */
    private TimeItemView mMondayView;

    private TimeItemView mTuesdayView;

    private TimeItemView mWednesdayView;

    private TimeItemView mThursdayView;

    private TimeItemView mFridayView;

    private TimeItemView mSaturdayView;

    private TimeItemView mSundayView;

    /**
     * Last view that gained focus. It is not cleared on focus loss, and onKeyDown uses it to
     * decide whether up and down step a wheel.
     */
    private View mFocusView;

    //系统开关机时间的提供者
    private SystemOnOffTimeImpl mTimerImpl;

    //模块属于开机还是关机
    private boolean mTimerMode;

    public TimerFragment() {
    }

    /**
     * Nothing goes into the bundle, because every change is already written to mTimerImpl when it
     * happens.
     */
    @Override
    protected void handleOnSaveData(Bundle menuSaveData) {
    }

    @Override
    protected void onInitTitle() {
        // The title follows mTimerMode: true shows the boot text and false the shutdown text. A
        // layout without a title view is skipped.
        TextView tvTitle = findView(R.id.title);
        if (tvTitle != null) {
            if (mTimerMode) {
                tvTitle.setText(R.string.regular_boot);
            } else {
                tvTitle.setText(R.string.timed_shutdown);
            }
        }
    }

    @Override
    protected void onInitMenuItems() {
        // The fields bound here are used without null checks by the layout hook and by every
        // listener below.
        mHourWheelView = findView(R.id.wheel_hour);
        mHourBack = findView(R.id.wheel_hour_back);
        mHourLine = findView(R.id.wheel_hour_left);

        mMinuteWheelView = findView(R.id.wheel_minute);
        mMinuteBack = findView(R.id.wheel_minute_back);
        mMinuteLine = findView(R.id.wheel_minute_left);

        mModeWheelView = findView(R.id.wheel_mode);
        mModeBack = findView(R.id.wheel_mode_back);
        mModeLine = findView(R.id.wheel_mode_left);

        mMondayView = findView(R.id.monday);
        mTuesdayView = findView(R.id.tuesday);
        mWednesdayView = findView(R.id.wednesday);
        mThursdayView = findView(R.id.thursday);
        mFridayView = findView(R.id.friday);
        mSaturdayView = findView(R.id.saturday);
        mSundayView = findView(R.id.sunday);
    }


    @Override
    protected void onInitMenuItemsLayout() {
        // Hours 0 to 23 are printed with "%02d", so 7 shows as "07". getTimeStamp reads the wheel
        // index back as the hour itself.
        final NumericWheelAdapter hourWheelAdapter = new NumericWheelAdapter(getContext(), 0, HOUR_MAX_VALUE, "%02d");
        hourWheelAdapter.setItemResource(R.layout.wheel_text_timer_setting);
        hourWheelAdapter.setItemTextResource(R.id.text_timer_setting);
        hourWheelAdapter.setTextTypeface(Typeface.DEFAULT);
        mHourWheelView.setViewAdapter(hourWheelAdapter);
        // The focus listener expands and highlights the wheel, and the changing listener pulls
        // focus to the wheel being turned.
        mHourWheelView.setOnFocusChangeListener(this);
        mHourWheelView.addChangingListener(this);


        final NumericWheelAdapter minuteWheelAdapter = new NumericWheelAdapter(getContext(), 0, MINUTE_MAX_VALUE, "%02d");
        minuteWheelAdapter.setItemResource(R.layout.wheel_text_timer_setting);
        minuteWheelAdapter.setItemTextResource(R.id.text_timer_setting);
        minuteWheelAdapter.setTextTypeface(Typeface.DEFAULT);
        mMinuteWheelView.setViewAdapter(minuteWheelAdapter);
        mMinuteWheelView.setOnFocusChangeListener(this);
        mMinuteWheelView.addChangingListener(this);


        // Without the timer service the mode wheel stays empty, as onInitMenuItemsInfo leaves the
        // wheels untouched.
        final ArrayWheelAdapter modeWheelAdapter = new ArrayWheelAdapter<>(getContext(),
                mTimerImpl != null ? mTimerImpl.getModeList() : new String[0]);
        modeWheelAdapter.setItemResource(R.layout.wheel_text_timer_mode_setting);
        modeWheelAdapter.setItemTextResource(R.id.text_timer_mode_setting);
        modeWheelAdapter.setTextTypeface(Typeface.DEFAULT);
        mModeWheelView.setViewAdapter(modeWheelAdapter);
        mModeWheelView.setOnFocusChangeListener(this);
        mModeWheelView.addChangingListener(this);
        // The mode wheel gets its setting listener here. The hour and minute wheels get theirs
        // only in onInitMenuItemsInfo, after the stored time has been restored, and only when
        // mTimerImpl exists.
        mModeWheelView.setIWheelSettingListener(this);


        // Day views only record mFocusView on focus, since they are not wheels; a click toggles a
        // day and saves it.
        mMondayView.setOnFocusChangeListener(this);
        mTuesdayView.setOnFocusChangeListener(this);
        mWednesdayView.setOnFocusChangeListener(this);
        mThursdayView.setOnFocusChangeListener(this);
        mFridayView.setOnFocusChangeListener(this);
        mSaturdayView.setOnFocusChangeListener(this);
        mSundayView.setOnFocusChangeListener(this);

        mMondayView.setOnClickListener(this);
        mTuesdayView.setOnClickListener(this);
        mWednesdayView.setOnClickListener(this);
        mThursdayView.setOnClickListener(this);
        mFridayView.setOnClickListener(this);
        mSaturdayView.setOnClickListener(this);
        mSundayView.setOnClickListener(this);

        //初始化当前fragment关联的页面对象的UI
        onInitMenuItemsInfo();
    }

    /**
     * 初始化当前fragment关联的页面对象的UI
     */
    private void onInitMenuItemsInfo() {
        if (mTimerImpl != null) {
            final EntityCycleTime cycleTime = mTimerImpl.getCycleTime();

            if (cycleTime != null) {
                // The stored timeStamp is seconds after midnight. For example, 27000 gives hour
                // 27000 / 3600 = 7 and minute 27000 % 3600 / 60 = 1800 / 60 = 30.
                mHourWheelView.setCurrentItem((int) (cycleTime.timeStamp / 3600));
                mMinuteWheelView.setCurrentItem((int) (cycleTime.timeStamp % 3600 / 60));
            }
            mHourWheelView.setIWheelSettingListener(this);
            mMinuteWheelView.setIWheelSettingListener(this);

            // The mode index is a position in getModeList, the same array the mode wheel was
            // filled from.
            int modeIndex = mTimerImpl.getModeIndex();
            mModeWheelView.setCurrentItem(modeIndex);
            // For the custom mode, the stored days are restored onto the day views. The time and
            // days are then written straight back to mTimerImpl.
            if (modeIndex == SystemOnOffTimeImpl.USER_DEFINED_INDEX) {
                initCustomizeCycleTime(cycleTime);
                mTimerImpl.setCycleTime(getTimeStamp(), createCurrentCycleTime());
            }

            // Focusing the hour wheel runs onFocusChange, so it opens expanded and highlighted.
            mHourWheelView.requestFocus();
        }
    }

    //当前选择的时分换算成秒
    private long getTimeStamp() {
        // Integer math, then widened to long. Hour 7 and minute 30 give 25200 + 1800 = 27000, and
        // the largest value, 23:59, gives 86340.
        return mHourWheelView.getCurrentItem() * 3600 + mMinuteWheelView.getCurrentItem() * 60;
    }

    /**
     * 根据周期时间设置自定义模式下各天的选中状态
     */
    private void initCustomizeCycleTime(@Nullable EntityCycleTime cycleTime) {
        // Days are matched by constant name and only switched on, never off. A null cycleTime
        // leaves every toggle as it is, and values that are not one of the seven days are ignored.
        if (cycleTime != null) {
            for (EnumWeekDay enumWeekDay : cycleTime.cycleMode) {
                if (enumWeekDay.name().equals(EnumWeekDay.WEEKDAY_MONDAY.name())) {
                    mMondayView.setSelectedIcon(true);
                } else if (enumWeekDay.name().equals(EnumWeekDay.WEEKDAY_TUESDAY.name())) {
                    mTuesdayView.setSelectedIcon(true);
                } else if (enumWeekDay.name().equals(EnumWeekDay.WEEKDAY_WEDNESDAY.name())) {
                    mWednesdayView.setSelectedIcon(true);
                } else if (enumWeekDay.name().equals(EnumWeekDay.WEEKDAY_THURSDAY.name())) {
                    mThursdayView.setSelectedIcon(true);
                } else if (enumWeekDay.name().equals(EnumWeekDay.WEEKDAY_FRIDAY.name())) {
                    mFridayView.setSelectedIcon(true);
                } else if (enumWeekDay.name().equals(EnumWeekDay.WEEKDAY_SATURDAY.name())) {
                    mSaturdayView.setSelectedIcon(true);
                } else if (enumWeekDay.name().equals(EnumWeekDay.WEEKDAY_SUNDAY.name())) {
                    mSundayView.setSelectedIcon(true);
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_time_timer;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // mTimerImpl is built before super runs the init hooks, which read it for the mode list and
        // the stored timer.
        initConfigManager();
        super.onViewCreated(view, savedInstanceState);
    }

    private void initConfigManager() {
        // Any exception from the constructor is logged and leaves mTimerImpl null. The init hooks
        // then skip loading, and the mode wheel stays empty.
        try {
            mTimerImpl = new SystemOnOffTimeImpl(getContext(), mTimerMode);
        } catch (Exception e) {
            CLog.e(TAG, "onViewCreated: TvApiManager error", e);
        }
    }

    @Override
    public void settingFinished(AbstractWheel wheel, int actionID) {
        // All three wheels deliver this callback, but it always reads the mode wheel. Finishing an
        // hour or minute change therefore re-applies the current mode with the new time.
        changeMode(mTimerImpl.getModeList()[mModeWheelView.getCurrentItem()]);
    }

    private void changeMode(String itemValue) {
        // The selected label is compared with the localized strings, so the mode list entries must
        // equal these resources exactly; a label that matches none does nothing. "Everyday" and
        // "workday" preset the toggles and lock them.
        if (itemValue.equals(getString(R.string.everyday))) {
            setShowEveryday(true);
            setItemFocusable(false);
            mTimerImpl.setCycleTime(getTimeStamp(), createCurrentCycleTime());
        } else if (itemValue.equals(getString(R.string.workday))) {
            setShowWorkday(true);
            setItemFocusable(false);
            mTimerImpl.setCycleTime(getTimeStamp(), createCurrentCycleTime());
        } else if (itemValue.equals(getString(R.string.customize))) {
            // Only a change made on the mode wheel itself clears and unlocks the days. When the
            // callback comes from the hour or minute wheel, the user's current day picks are kept
            // and saved with the new time.
            if (mModeWheelView.isFocused()) {
                setShowEveryday(false);
                setItemFocusable(true);
            }
            mTimerImpl.setCycleTime(getTimeStamp(), createCurrentCycleTime());
        } else if (itemValue.equals(getString(R.string.onlyonce))) {
            setShowEveryday(false);
            setItemFocusable(false);

            // Only the time is passed for a single run, and no time at all for close; the day
            // toggles are cleared and locked in both cases.
            mTimerImpl.setOnlyOnce(getTimeStamp());
        } else if (itemValue.equals(getString(R.string.timer_close))) {
            setShowEveryday(false);
            setItemFocusable(false);

            mTimerImpl.setClose();
        }
    }

    private List<EnumWeekDay> createCurrentCycleTime() {
        // Days are always listed Monday to Sunday, whatever order they were clicked in. The list
        // is empty when no toggle is selected.
        List<EnumWeekDay> weekDays = new ArrayList<>();
        if (mMondayView.getSelectedIcon()) {
            weekDays.add(EnumWeekDay.WEEKDAY_MONDAY);
        }

        if (mTuesdayView.getSelectedIcon()) {
            weekDays.add(EnumWeekDay.WEEKDAY_TUESDAY);
        }

        if (mWednesdayView.getSelectedIcon()) {
            weekDays.add(EnumWeekDay.WEEKDAY_WEDNESDAY);
        }

        if (mThursdayView.getSelectedIcon()) {
            weekDays.add(EnumWeekDay.WEEKDAY_THURSDAY);
        }

        if (mFridayView.getSelectedIcon()) {
            weekDays.add(EnumWeekDay.WEEKDAY_FRIDAY);
        }

        if (mSaturdayView.getSelectedIcon()) {
            weekDays.add(EnumWeekDay.WEEKDAY_SATURDAY);
        }

        if (mSundayView.getSelectedIcon()) {
            weekDays.add(EnumWeekDay.WEEKDAY_SUNDAY);
        }
        return weekDays;
    }

    private void setItemFocusable(boolean focusable) {
        // All seven toggles are enabled or locked together. Only the custom mode, changed from the
        // mode wheel, unlocks them.
        mMondayView.setEnableAndFocusable(focusable);
        mTuesdayView.setEnableAndFocusable(focusable);
        mWednesdayView.setEnableAndFocusable(focusable);
        mThursdayView.setEnableAndFocusable(focusable);
        mFridayView.setEnableAndFocusable(focusable);
        mSaturdayView.setEnableAndFocusable(focusable);
        mSundayView.setEnableAndFocusable(focusable);
    }

    private void setShowEveryday(boolean show) {
        // setShowEveryday(false) first calls setShowWorkday(false), which turns Monday to Friday
        // off and Saturday and Sunday on. The two lines after it then turn the weekend off too, so
        // all seven end up cleared.
        setShowWorkday(show);
        mSaturdayView.setSelectedIcon(show);
        mSundayView.setSelectedIcon(show);
    }

    private void setShowWorkday(boolean show) {
        // With true, Monday to Friday are selected and the weekend is cleared. With false, it is
        // the reverse.
        mMondayView.setSelectedIcon(show);
        mTuesdayView.setSelectedIcon(show);
        mWednesdayView.setSelectedIcon(show);
        mThursdayView.setSelectedIcon(show);
        mFridayView.setSelectedIcon(show);
        mSaturdayView.setSelectedIcon(!show);
        mSundayView.setSelectedIcon(!show);
    }

    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
        // Turning a wheel moves focus to it, which in turn expands it through onFocusChange.
        if (wheel != null) {
            wheel.requestFocus();
        }
    }

    @Override
    public void onDetach() {
        // Clears the setting listeners placed on all three wheels before the fragment detaches.
        mHourWheelView.setIWheelSettingListener(null);
        mMinuteWheelView.setIWheelSettingListener(null);
        mModeWheelView.setIWheelSettingListener(null);
        super.onDetach();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // mFocusView changes only when a view gains focus. Losing focus does not reset it, because
        // the next view to gain focus replaces it.
        if (hasFocus) {
            mFocusView = v;
        }
        final int visible = hasFocus ? View.VISIBLE : View.INVISIBLE;
        if (v instanceof WheelVerticalView) {
            // requestLayout is needed so the wheel is measured again at five rows. On focus loss
            // it drops back to one row.
            if (hasFocus) {
                ((AbstractWheelView) v).setVisibleItems(ITEM_DISPLAY_NUM);
                v.requestLayout();
            } else {
                ((AbstractWheelView) v).setVisibleItems(1);
            }

            // The wheel id picks which back and line views follow the focus state; views other
            // than these three wheels only update mFocusView.
            if (v.getId() == R.id.wheel_hour) {
                mHourBack.setSelected(hasFocus);
                mHourLine.setVisibility(visible);
            } else if (v.getId() == R.id.wheel_minute) {
                mMinuteBack.setSelected(hasFocus);
                mMinuteLine.setVisibility(visible);
            } else if (v.getId() == R.id.wheel_mode) {
                mModeBack.setSelected(hasFocus);
                mModeLine.setVisibility(visible);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v instanceof TimeItemView) {
            ((TimeItemView) v).switchSelected();
            // A click saves the toggled day list with the current time at once, without checking
            // the mode.
            mTimerImpl.setCycleTime(getTimeStamp(), createCurrentCycleTime());
        }
    }

    public BaseFragment setTimerMode(boolean timerMode) {
        // Must be set before onViewCreated, because initConfigManager and onInitTitle read it
        // there. Returns this so the call can be chained.
        mTimerMode = timerMode;
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Up moves the focused wheel to its previous item and down to its next, and the key is
        // consumed. Other keys, or focus on a day view, go to the superclass.
        if (mFocusView != null) {
            if (mFocusView instanceof WheelVerticalView) {
                WheelVerticalView wheelVerticalView = (WheelVerticalView) mFocusView;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        wheelVerticalView.setNextItem(false);
                        return true;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        wheelVerticalView.setNextItem(true);
                        return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
