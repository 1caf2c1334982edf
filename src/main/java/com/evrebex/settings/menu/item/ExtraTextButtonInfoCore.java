/*
 * Core entry that replaces the numeric summary of ExtraTextButtonInfoCoreDetail with the raw core
 * attribute text; without an element the summary stays null.
 */
package com.evrebex.settings.menu.item;

import org.w3c.dom.Element;

/**
 * 核心数信息从config读取，直接作为摘要显示
 */
public class ExtraTextButtonInfoCore extends ExtraTextButtonInfoCoreDetail {

    private String mCoreInfo;

    @Override
    public String getSummary() {
        return mCoreInfo;
    }

    @Override
    protected void initInfoFromConfig() {
        Element element = mMenuInfo.getElement();
        if (element != null) {
            mCoreInfo = element.getAttribute("core");
        }
    }
}
