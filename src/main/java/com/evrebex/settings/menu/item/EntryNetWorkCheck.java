/*
 * Network-check entry whose click shows a fresh NetWorkCheckFragment as a pushed page and returns
 * that push result.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.SubPageMenuItem;
import com.evrebex.settings.net.NetWorkCheckFragment;

/**
 * 网络检测项
 */
public class EntryNetWorkCheck extends SubPageMenuItem {


    @Override
    protected int getIconRes() {
        return R.drawable.internet_page_icon_detect_focus;
    }


    @Override
    protected int getSubPageTitleRes() {
        return 0;
    }


    @Override
    protected int getTitleRes() {
        return R.string.entry_title_about_detect_connection;
    }


    @Override
    protected boolean onAction() {
        // No fragment instance is reused between clicks.
        NetWorkCheckFragment fragment = new NetWorkCheckFragment();
        return fragment.pushShow();
    }

}
