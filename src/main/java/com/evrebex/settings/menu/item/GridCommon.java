/*
 * Main-page grid item for common settings that supplies only an icon and a title, reusing the
 * title as its sub-page title and inheriting how it opens.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.MainPageMenuItem;

/**
 * 通用设置，Grid Item
 */
public class GridCommon extends MainPageMenuItem {
    @Override
    protected int getIconRes() {
        return R.drawable.advanced_onepage_icon_common_focus;
    }

    @Override
    protected int getTitleRes() {
        return R.string.common_setting;
    }

    @Override
    protected int getSubPageTitleRes() {
        return getTitleRes();
    }
}
