/*
 * A menu entry that gives SubPageMenuItem its icon and title resources and, when activated, pushes
 * TimeZoneFragment.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;
import com.evrebex.settings.fragment.TimeZoneFragment;
import com.evrebex.settings.menu.base.SubPageMenuItem;

/**
 * Opens the time zone list.
 */
public class EntryTimeZone extends SubPageMenuItem {

    @Override
    protected int getIconRes() {
        return R.drawable.time_page_icon_format;
    }

    @Override
    protected int getSubPageTitleRes() {
        // 0 instead of a resource id: no sub-page title is supplied.
        return 0;
    }

    @Override
    protected int getTitleRes() {
        return R.string.time_zone;
    }

    @Override
    protected boolean onAction() {
        // The action reports whatever pushShow returns.
        return new TimeZoneFragment().pushShow();
    }
}
