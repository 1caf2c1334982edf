/*
 * Menu entry for timed shutdown. Selecting it pushes a TimerFragment with timer mode false. Its
 * summary is the mode string from a SystemOnOffTimeImpl built with the same false flag, or the
 * timer_close string when that read throws.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.TitleSummaryMenuItem;
import com.evrebex.settings.time.SystemOnOffTimeImpl;
import com.evrebex.settings.time.TimerFragment;
import com.evrebex.tv.common.utils.CLog;

/**
 * 定时关机的Item
 */
public class EntryTimedShutdown extends TitleSummaryMenuItem {
    @Override
    protected boolean onAction() {
        // The false here matches the flag given to SystemOnOffTimeImpl in getSummary, so the page
        // and the summary describe the same timer; pushShow's result becomes the action result.
        return new TimerFragment().setTimerMode(false).pushShow();
    }

    @Override
    protected int getIconRes() {
        return R.drawable.time_page_icon_date_shutdown_focus;
    }

    @Override
    protected int getTitleRes() {
        return R.string.timed_shutdown;
    }

    @Override
    protected int getSubPageTitleRes() {
        return 0;
    }

    @Override
    protected String getSummary() {
        // Loaded first so the summary still has text if the read below throws; whatever getMode
        // returns otherwise replaces it.
        String mode = getContext().getResources().getString(R.string.timer_close);
        try {
            mode = new SystemOnOffTimeImpl(getContext(), false).getMode();
        } catch (Exception e) {
            CLog.e(EntryTimedShutdown.class.getSimpleName(), "TvManager api error");
        }
        return mode;
    }
}
