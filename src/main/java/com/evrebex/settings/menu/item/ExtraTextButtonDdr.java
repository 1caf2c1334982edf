/*
 * Read-only entry whose summary is the ddr attribute of the item's configuration element;
 * selecting it does nothing but report success.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.TitleSummaryMenuItem;

public class ExtraTextButtonDdr extends TitleSummaryMenuItem {
    @Override
    protected boolean onAction() {
        return true;
    }

    @Override
    protected int getIconRes() {
        return R.drawable.icon_ddr;
    }

    @Override
    protected int getTitleRes() {
        return R.string.ddr;
    }

    @Override
    public String getSummary() {
        // Under the DOM getAttribute contract, a missing ddr attribute gives an empty string
        // rather than null.
        return mMenuInfo.getElement().getAttribute("ddr");
    }
}
