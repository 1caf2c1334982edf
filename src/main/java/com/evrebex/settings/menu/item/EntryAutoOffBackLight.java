/*
 * Backlight entry that, on click, opens the auto-off backlight settings fragment as a pushed page.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;
import com.evrebex.settings.fragment.AutoOffBackLightSettingFragment;
import com.evrebex.settings.menu.base.SubPageMenuItem;

/**
 * 创建有关“背光自动关闭”选项
 */
public class EntryAutoOffBackLight extends SubPageMenuItem {


    @Override
    protected int getIconRes() {
        return R.drawable.common_page_icon_reset;
    }


    @Override
    protected int getSubPageTitleRes() {
        return 0;
    }


    @Override
    protected int getTitleRes() {
        return R.string.entry_title_auto_off_back_light;
    }


    @Override
    protected boolean onAction() {
        // A new fragment is made on each click, and the item's action result is whatever pushShow
        // returns.
        AutoOffBackLightSettingFragment fragment = new AutoOffBackLightSettingFragment();
        //点击后显示背光自动关闭的设置页面
        return fragment.pushShow();
    }
}
