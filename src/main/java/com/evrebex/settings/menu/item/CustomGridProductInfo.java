/*
 * Product-info grid item that opens a detail screen for a file path taken from the path attribute
 * of its menu element. The path is read before the base view setup runs.
 */
package com.evrebex.settings.menu.item;

import android.content.Intent;

import com.evrebex.tv.common.utils.CLog;

import java.io.File;

import org.w3c.dom.Element;

/**
 * 项目自定义的检测路径
 *
 */
public class CustomGridProductInfo extends GridProductInfo {

    private String mCustomPath;

    protected void initInfoFromConfig() {
        Element element = mMenuInfo.getElement();
        if (element != null) {
            mCustomPath = element.getAttribute("path");
        }
    }

    @Override
    protected boolean onAction() {
        boolean result = false;
        // A missing attribute yields an empty string, and new File("").exists() is false, so that
        // case falls through to the log and returns false.
        if (mCustomPath != null && new File(mCustomPath).exists()) {
            Intent intent = new Intent("com.evrebex.intent.action.CORE_DETAIL");
            intent.putExtra("path", mCustomPath);
            getContext().startActivity(intent);
            result = true;
        } else {
            CLog.e("Custom file not found: " + mCustomPath);
        }
        return result;
    }

    @Override
    public void onViewCreated() {
        initInfoFromConfig();
        super.onViewCreated();
    }
}
