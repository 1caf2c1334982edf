package com.evrebex.settings.time;

import com.evrebex.tv.api.aidl.EntityCycleTime;

/**
 * 定时开关机接口
 */
public interface ISystemOnOffTime {

    /* operate timer */
    EntityCycleTime getCycleTime();
    /**
     * get timer mode
     * @return 返回当前时间模式
     */
    String getMode();

    /**
     * 得到模式列表
     * @return 返回模式列表
     */
    String[] getModeList();

    /*
     * get timer type
     * @return true is power-on timer, otherwise is power-off timer
     */
    boolean getTimerMode();

    /**
     * Counterpart of getCycleTime; getTimerMode tells which timer an implementation targets.
     */
    void setCycleTime(EntityCycleTime cycleTime);

}
