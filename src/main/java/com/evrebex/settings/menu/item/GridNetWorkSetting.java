/*
 * Grid entry for network settings: a press opens a NetworkSettingFragment over this item's menu
 * children, titled with the grid title.
 */
package com.evrebex.settings.menu.item;

import android.os.Bundle;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.MainPageMenuItem;
import com.evrebex.settings.net.NetworkSettingFragment;

/**
 * Network setting
 *
 */
public class GridNetWorkSetting extends MainPageMenuItem {
    @Override
    protected int getTitleRes() {
        return R.string.network_setting;
    }

    @Override
    protected int getIconRes() {
        return R.drawable.advanced_onepage_icon_internet_focus;
    }

    @Override
    protected boolean onAction() {
        // Stays false when there are no children to show. Otherwise the result is pushShow's, from
        // a fragment set up by chained setters, with the title resource passed in the bundle under
        // "title".
        boolean show = false;
        if (mMenuInfo == null || mMenuInfo.getChildes() == null || mMenuInfo.getChildes().isEmpty()) {
            show = false;
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("title", getSubPageTitleRes());

            show = new NetworkSettingFragment()
                    .setMenuInfo(mMenuInfo)
                    .setBundle(bundle)
                    .pushShow();
        }
        return show;
    }

    @Override
    protected int getSubPageTitleRes() {
        return getTitleRes();
    }
}
