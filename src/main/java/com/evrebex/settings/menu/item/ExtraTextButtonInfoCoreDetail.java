/*
 * CPU entry whose summary is a core count followed by a localized suffix, and whose action opens a
 * core detail image. onViewCreated first calls initInfoFromConfig and only then the parent's
 * onViewCreated. initInfoFromConfig starts from the runtime processor count and takes the count
 * and the detail path from the configuration element when present. Subclasses can override
 * initInfoFromConfig to read other fields.
 */
package com.evrebex.settings.menu.item;

import android.content.Intent;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.TitleSummaryMenuItem;
import com.evrebex.tv.common.utils.CLog;
import com.evrebex.tv.common.utils.ResourceUtils;

import java.io.File;

import org.w3c.dom.Element;

/**
 * 详细信息Binder
 * 核心数如果配置了，直接使用，若没有将使用Runtime的核心数
 */
public class ExtraTextButtonInfoCoreDetail extends TitleSummaryMenuItem {

    /**
     * Image path sent to the detail activity; it stays null when no configuration element exists.
     */
    private String mCoreDetailPath;
    private int mCoreNum;

    @Override
    protected boolean onAction() {
        boolean isOk;
        if (mCoreDetailPath != null && new File(mCoreDetailPath).exists()) {
            // The path travels in the path extra of an implicit intent with a custom action.
            Intent intent = new Intent("com.evrebex.intent.action.CORE_DETAIL");
            intent.putExtra("path", mCoreDetailPath);
            getContext().startActivity(intent);
            isOk = true;
        } else {
            CLog.e("Core detail config image is not exist. which is " + mCoreDetailPath);
            isOk = false;
        }
        return isOk;
    }

    @Override
    protected int getIconRes() {
        return R.drawable.information_page_icon_cpu;
    }

    @Override
    protected int getTitleRes() {
        return R.string.text_title_about_tv_CPU;
    }

    @Override
    public String getSummary() {
        return mCoreNum + ResourceUtils
                .resToString(R.string.text_button_sub_entry_text_about_core);
    }

    /**
     * Example: a device with 4 processors and core="8" shows 8, and without a core attribute it
     * shows 4. A non-numeric core value makes parseInt throw NumberFormatException.
     */
    protected void initInfoFromConfig() {
        mCoreNum = Runtime.getRuntime().availableProcessors();
        Element element = mMenuInfo.getElement();
        if (element != null) {
            if (element.hasAttribute("core")) {
                mCoreNum = Integer.parseInt(element.getAttribute("core"));
            }
            mCoreDetailPath = element.getAttribute("path");
        }
    }

    @Override
    public void onViewCreated() {
        // Runs first so the count and path are set before the base onViewCreated runs.
        initInfoFromConfig();
        super.onViewCreated();
    }
}
