/*
 * Main-page grid item that launches the file browser activity by explicit component name and
 * always reports success.
 */
package com.evrebex.settings.menu.item;

import android.content.Intent;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.MainPageMenuItem;

/**
 * 文件浏览器的item
 */
public class GridFileBrowser extends MainPageMenuItem {
    @Override
    protected boolean onAction() {
        Intent intent = new Intent();
        intent.setClassName("com.evrebex.tv.media", "com.evrebex.tv.media.BrowserActivity");
        // A failed start, such as a missing target activity, surfaces as an exception from
        // startActivity rather than as a false result.
        getContext().startActivity(intent);
        return true;
    }

    @Override
    protected int getIconRes() {
        return R.drawable.advanced_onepage_icon_file_browser_focus;
    }

    @Override
    protected int getTitleRes() {
        return R.string.file_browser;
    }

    @Override
    protected int getSubPageTitleRes() {
        return 0;
    }
}
