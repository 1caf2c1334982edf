/*
 * A menu item whose summary is TimerManager's current date and time. onAction opens a
 * TimeEditDialog matched to the system's 12- or 24-hour mode and registers this item as its
 * listener, so the dialog reports the chosen values back through settingFinished.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.TitleSummaryMenuItem;
import com.evrebex.settings.time.TimeEditDialog;
import com.evrebex.settings.time.TimerManager;

/**
 * Shows the current date and time; a click opens TimeEditDialog and sets the chosen time.
 */
public class TextButtonTimeDate extends TitleSummaryMenuItem implements TimeEditDialog.TimeSettingListener {

    @Override
    protected int getIconRes() {
        return R.drawable.time_page_icon_date_format;
    }

    @Override
    protected int getTitleRes() {
        return R.string.set_date_time;
    }

    @Override
    public String getSummary() {
        return TimerManager.getInstance(getContext()).getCurrentDateAndTime();
    }

    @Override
    protected boolean onAction() {
        TimeEditDialog dialog = new TimeEditDialog(getContext());
        // The dialog's clock format follows the system setting and is set before the dialog is
        // shown.
        dialog.set24HEnable(TimerManager.getInstance(getContext()).is24Hour());
        dialog.withTitle(getContext().getString(R.string.set_date_time));
        // Registered before show so the dialog can report back to settingFinished on this item.
        dialog.setTimeSettingListener(this);
        dialog.show();
        // true: the click is handled here even though the time is only set later, in
        // settingFinished.
        return true;
    }

    /**
     * month is 0-based and hour runs from 0 to 23, as the dialog hands them over.
     */
    @Override
    public void settingFinished(int year, int month, int day, int hour, int minute) {
        TimerManager.getInstance(getContext()).setCurrentDateAndTime(year, month, day, hour, hour, minute);
        // Called after setting so the item refreshes and its summary is read again from
        // TimerManager.
        invalidate();
    }
}
