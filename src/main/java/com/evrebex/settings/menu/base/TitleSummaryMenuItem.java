/*
 * Extends the sub-page row with a summary line, refreshed on every invalidate unless the row's
 * status is HIDE.
 */
package com.evrebex.settings.menu.base;

import com.evrebex.settings.R;
import com.evrebex.tv.function.enums.EnumStatus;

/**
 * TitleSummaryMenuItem
 *
 * 功能描述：显示文字摘要的文字按钮
 */

public abstract class TitleSummaryMenuItem extends SubPageMenuItem {

    @Override
    public int getLayoutRes() {
        return R.layout.menu_item_title_summary;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // Hidden rows skip getSummary, so it is not called for them.
        if (getStatus() != EnumStatus.HIDE) {
            setText(R.id.summary, getSummary());
        }
    }

    @Override
    protected int getSubPageTitleRes() {
        // Returns 0 as the sub-page title resource.
        return 0;
    }

    protected abstract String getSummary();
}
