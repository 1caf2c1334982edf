/*
 * Reads and writes one scheduled power-on or power-off timer through the TV API, with the kind
 * fixed once by the boolean passed to the constructor. Reads go through getCycleTime, which
 * getMode turns into one of five localized labels and getModeIndex maps back to a position in the
 * same label array. Every write funnels into setCycleTime(EntityCycleTime). A closed timer is
 * stored as timestamp -1 with an empty day list, and a one-time timer as an empty day list. API
 * failures are logged and swallowed, so a failed read shows as closed.
 */
package com.evrebex.settings.time;

import android.content.Context;

import com.evrebex.settings.R;
import com.evrebex.tv.api.aidl.EntityCycleTime;
import com.evrebex.tv.api.aidl.EnumWeekDay;
import com.evrebex.tv.api.aidl.ITVApiSystemOnOffTimeAidl;
import com.evrebex.tv.common.utils.CLog;
import com.evrebex.tv.function.api.TvApiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作定时的实现
 */
public class SystemOnOffTimeImpl implements ISystemOnOffTime {

    private static final String TAG = SystemOnOffTimeImpl.class.getSimpleName();
    /* 星期的数量 */
    private final static int EVERYDAY_SIZE = 7;
    /* 工作日的数量 */
    private final static int WORKDAY_SIZE = 5;
    /* 自定义在列表中的位置 */
    public static final int USER_DEFINED_INDEX = 4;
    /* 关闭定时的特定时间戳 */
    private static final int CLOSE_TIME_STAMP = -1;
    /* 上下文 */
    private Context mContext;
    /* true为定时开机，false为定时关机 */
    private boolean mTimerMode;
    /* 定时api */
    private ITVApiSystemOnOffTimeAidl mTimerApi;
    /* 模式列表 */
    private String[] mModeList;

    /**
     * Throws if the TV API cannot be obtained. The label order fixed here is the index order
     * getModeIndex returns, for example workday is 2.
     */
    public SystemOnOffTimeImpl(Context context, boolean mTimerMode) throws Exception {
        mTimerApi = TvApiManager.getInstance().getApi().getTVApiSystemOnOffTime();
        this.mContext = context;
        this.mTimerMode = mTimerMode;
        mModeList = new String[]{getString(R.string.timer_close),
                getString(R.string.everyday),
                getString(R.string.workday),
                getString(R.string.onlyonce),
                getString(R.string.customize)
        };
    }

    private EntityCycleTime createCycleTime(long timeStamp, List<EnumWeekDay> cycleMode) {
        EntityCycleTime entityCycleTime = new EntityCycleTime();
        entityCycleTime.timeStamp = timeStamp;
        entityCycleTime.cycleMode = cycleMode;
        return entityCycleTime;
    }

    private String getString(int resId) {
        return mContext.getResources().getString(resId);
    }

    /**
     * 判断时否为工作日
     * @param dayList 星期列表
     * @return true为工作日
     */
    private boolean isWorkday(List<EnumWeekDay> dayList){
        // A list counts as workdays only when it holds no Saturday or Sunday and exactly five
        // entries; duplicates are not filtered, so five Mondays would also pass.
        int workDayCount = 0;
        for (EnumWeekDay weekDay: dayList){
            if(weekDay.name().equals(EnumWeekDay.WEEKDAY_SATURDAY.name())){
                return false;
            }
            if(weekDay.name().equals(EnumWeekDay.WEEKDAY_SUNDAY.name())){
                return false;
            }
            workDayCount++;
        }

        return workDayCount == WORKDAY_SIZE;
    }


    /**
     * get timer cycle time
     * @return 返回当前定时，获取失败时为null
     */
    @Override
    public EntityCycleTime getCycleTime() {
        EntityCycleTime cycleTime = null;
        try {
            if(getTimerMode()){
                cycleTime = mTimerApi.eventSystemOnOffTimeGetOnTime();
            } else {
                cycleTime = mTimerApi.eventSystemOnOffTimeGetOffTime();
            }

        } catch (Exception exception) {
           CLog.e(TAG, "get timer error");
        }
        return cycleTime;
    }

    /**
     * get timer mode
     * @return 返回当前时间模式
     */
    @Override
    public String getMode() {
        String mode;
        EntityCycleTime cycleTime = getCycleTime();


        // A null result from a failed read is reported as closed, the same as the -1 timestamp.
        if(cycleTime == null || cycleTime.timeStamp == CLOSE_TIME_STAMP){
            mode = getString(R.string.timer_close);
        }else{
            if(cycleTime.cycleMode == null || cycleTime.cycleMode.size() == 0 ){
                mode = getString(R.string.onlyonce);
            }else{
                // Any seven-entry list is treated as every day without checking which days it
                // holds, and this test runs before the workday test.
                if(cycleTime.cycleMode.size() == EVERYDAY_SIZE){
                    mode = getString(R.string.everyday);
                }else if(isWorkday(cycleTime.cycleMode)){
                    mode = getString(R.string.workday);
                }else{
                    mode = getString(R.string.customize);
                }
            }
        }
        return mode;
    }

    /**
     * Matches by label text, so it depends on getMode and mModeList using the same strings;
     * returns 0, the closed position, if nothing matches.
     */
    public int getModeIndex() {
        String mode = getMode();
        int index = 0;
        for(int i = 0 ; i< mModeList.length ; i++){
            if(mode.equals(mModeList[i])){
                index = i;
                break;
            }
        }
       return index;
    }


    /**
     * 得到模式列表
     * @return 返回模式列表
     */
    @Override
    public String[] getModeList() {
        return mModeList;
    }

    /*
     * get timer type
     * @return true is power-on timer, otherwise is power-off timer
     */
    @Override
    public boolean getTimerMode() {
        return mTimerMode;
    }


    public void setClose(){
        // Stores -1 as the timestamp, which getMode reads back as closed whatever the day list
        // holds.
        setCycleTime(createCycleTime(CLOSE_TIME_STAMP, new ArrayList<EnumWeekDay>()));
    }


    public void setCycleTime(long timeStamp, List<EnumWeekDay> dayList) {
       setCycleTime(createCycleTime(timeStamp, dayList));
    }



    @Override
    public void setCycleTime(EntityCycleTime cycleTime) {
        try {
            // Uses the field directly; getCycleTime makes the same on/off choice through
            // getTimerMode.
            if(mTimerMode){
                mTimerApi.eventSystemOnOffTimeSetOnTime(cycleTime);
            } else {
                mTimerApi.eventSystemOnOffTimeSetOffTime(cycleTime);
            }
        } catch (Exception exception) {
            CLog.e(TAG, "save timer error");
        }

    }

    /**
     * 设置只有一次
     * @param timeStamp 定时时间戳
     */
    public void setOnlyOnce(long timeStamp) {
        // An empty day list with any timestamp other than -1 is what getMode reads back as only
        // once.
        setCycleTime(timeStamp, new ArrayList<EnumWeekDay>());
    }
}
