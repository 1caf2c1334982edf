/*
 * System information entry that only changes the icon and title of ExtraTextButtonInfoCoreDetail,
 * keeping its core-count summary and core detail action.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;

/**
 * 详细信息Binder
 * 核心数从config xml里面读取，若无将直接使用Runtime的core number
 */
public class ExtraTextButtonInfo extends ExtraTextButtonInfoCoreDetail {

    @Override
    protected int getIconRes() {
        return R.drawable.information_page_icon_cpu;
    }

    @Override
    protected int getTitleRes() {
        return R.string.setting_system_info;
    }
}
