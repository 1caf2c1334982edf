/*
 * Android version entry. Its summary is the version attribute of the configuration element, or the
 * device's Build.VERSION.RELEASE when no element is configured.
 */
package com.evrebex.settings.menu.item;

import android.os.Build;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.TitleSummaryMenuItem;

import org.w3c.dom.Element;

/**
 * Android版本信息
 * Android版本从config读取，
 * 若无，则直接读取系统的release版本
 */
public class ExtraTextButtonInfoAndroidSys extends TitleSummaryMenuItem {

    @Override
    protected int getIconRes() {
        return R.drawable.information_page_icon_version;
    }

    @Override
    protected int getTitleRes() {
        return R.string.androidversion;
    }

    @Override
    public String getSummary() {
        String res;
        Element element = mMenuInfo.getElement();
        if (element == null) {
            //如果没有配置，默认使用系统的Version
            res = Build.VERSION.RELEASE;
        } else {
            // When an element exists but lacks the version attribute, getAttribute returns an
            // empty string, and the system release is not used as a fallback.
            res = element.getAttribute("version");
        }
        return res;
    }
}
