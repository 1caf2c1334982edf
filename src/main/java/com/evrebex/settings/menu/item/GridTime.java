/*
 * Grid entry for time settings: it supplies only its title and icon, reuses the title for the sub
 * page and keeps the base press behaviour.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.MainPageMenuItem;

/**
 * Time setting
 *
 */
public class GridTime extends MainPageMenuItem {
    @Override
    protected int getTitleRes() {
        return R.string.time_setting;
    }

    @Override
    protected int getIconRes() {
        return R.drawable.advanced_onepage_icon_time_focus;
    }

    @Override
    protected int getSubPageTitleRes() {
        return getTitleRes();
    }
}
