/*
 * Upgrade entry with a fixed icon, a title and no summary. Each click reads targetPackage and
 * targetActivity from the menu element and starts that activity when both are present.
 */
package com.evrebex.settings.menu.item;

import android.content.Intent;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.TitleSummaryMenuItem;
import com.evrebex.tv.common.utils.StringUtils;

import org.w3c.dom.Element;

public class CustomSystemUpgrade extends TitleSummaryMenuItem {

    @Override
    protected int getIconRes() {
        return R.drawable.information_page_icon_system_update;
    }

    @Override
    public String getSummary() {
        return null;
    }

    @Override
    protected int getTitleRes() {
        return R.string.systemupgrade;
    }

    /**
     * The attributes are read on every click, not cached, and super.onAction() supplies the result
     * whether or not an activity was launched.
     */
    @Override
    protected boolean onAction() {
        Element element = mMenuInfo.getElement();
        if (element != null) {
            String packageName = element.getAttribute("targetPackage");
            String className = element.getAttribute("targetActivity");
            if (!StringUtils.isEmpty(packageName) && !StringUtils.isEmpty(className)) {
                Intent intent = new Intent();
                intent.setClassName(packageName, className);
                getContext().startActivity(intent);
            }
        }
        return super.onAction();
    }
}
