/*
 * Menu entry whose click launches an activity named in its XML config. When the view is created,
 * it reads package_name and class_name from the menu element into two fields, and onAction later
 * builds an explicit Intent from them. The title and the sub-page title share one string resource.
 */
package com.evrebex.settings.menu.item;

import android.content.Intent;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.MainPageMenuItem;
import com.evrebex.tv.common.utils.StringUtils;

import org.w3c.dom.Element;

/**
 * Common settings item, launching the activity configured by package_name/class_name
 */
public class CustomGridCommon extends MainPageMenuItem {

    private String mPackageName;

    private String mClassName;

    /**
     * Element.getAttribute returns an empty string for an absent attribute, so a missing key
     * leaves an empty field, not null; a null element leaves both fields null.
     */
    private void initInfoFromConfig() {
        Element element = mMenuInfo.getElement();
        if (element != null) {
            mPackageName = element.getAttribute("package_name");
            mClassName = element.getAttribute("class_name");
        }
    }

    @Override
    protected int getIconRes() {
        return R.drawable.advanced_onepage_icon_common_custom_focus;
    }

    @Override
    protected int getSubPageTitleRes() {
        return getTitleRes();
    }

    @Override
    protected int getTitleRes() {
        return R.string.common_setting;
    }

    @Override
    protected boolean onAction() {
        // Returns true whether or not an activity was started: with either name empty nothing is
        // launched, and a failed start is only printed.
        if (!StringUtils.isEmpty(mPackageName) && !StringUtils.isEmpty(mClassName)) {
            Intent intent = new Intent();
            intent.setClassName(mPackageName, mClassName);
            // NEW_TASK with CLEAR_TASK starts the target in a task of its own, clearing any
            // activities already in that task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            try {
                getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public void onViewCreated() {
        initInfoFromConfig();
        super.onViewCreated();
    }
}
