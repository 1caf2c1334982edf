/*
 * Read-only internal storage entry whose summary is the flash attribute of the configuration
 * element; selecting it does nothing but return true.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.TitleSummaryMenuItem;

/**
 * 内部存储，从config读取信息
 */
public class ExtraTextButtonInfoInnerStorage extends TitleSummaryMenuItem {
    @Override
    protected boolean onAction() {
        return true;
    }

    @Override
    protected int getIconRes() {
        return R.drawable.information_page_icon_storage;
    }

    @Override
    protected int getTitleRes() {
        return R.string.inner_storage_information;
    }

    @Override
    public String getSummary() {
        return mMenuInfo.getElement().getAttribute("flash");
    }
}
