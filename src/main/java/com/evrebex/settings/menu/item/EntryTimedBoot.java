/*
 * Scheduled power-on entry whose summary shows the stored boot timer mode and whose click opens
 * the timer fragment in boot mode.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.TitleSummaryMenuItem;
import com.evrebex.settings.time.SystemOnOffTimeImpl;
import com.evrebex.settings.time.TimerFragment;
import com.evrebex.tv.common.utils.CLog;

/**
 * 定时开机
 */
public class EntryTimedBoot extends TitleSummaryMenuItem {

    @Override
    protected int getIconRes() {
        return R.drawable.time_page_icon_date_startup_focus;
    }

    @Override
    protected int getSubPageTitleRes() {
        return 0;
    }

    @Override
    protected String getSummary() {
        String modeStr;
        //读取存储的定时开机信息，进行摘要显示
        String closeStr = getContext().getResources().getString(R.string.timer_close);
        try {
            // A new SystemOnOffTimeImpl is built on every summary request. Any exception, logged
            // as a TV API error, makes the summary fall back to the timer-closed string.
            SystemOnOffTimeImpl timeSync = new SystemOnOffTimeImpl(getContext(), true);
            modeStr = timeSync.getMode();
        } catch (Exception e) {
            modeStr = closeStr;
            CLog.e(EntryTimedBoot.class.getSimpleName(), "TvManager api error");
        }
        return modeStr;
    }

    @Override
    protected int getTitleRes() {
        return R.string.regular_boot;
    }

    @Override
    protected boolean onAction() {
        // The result of setTimerMode is cast to TimerFragment before pushShow, whose result
        // becomes the action result.
        TimerFragment fragment = (TimerFragment) new TimerFragment().setTimerMode(true);
        return fragment.pushShow();
    }

}
