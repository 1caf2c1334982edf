/*
 * A menu entry that gives SubPageMenuItem its icon and title resources and, when activated, pushes
 * InnerStorageFragment.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;
import com.evrebex.settings.fragment.InnerStorageFragment;
import com.evrebex.settings.menu.base.SubPageMenuItem;

/**
 * Opens the internal storage breakdown.
 */
public class EntryInnerStorage extends SubPageMenuItem {

    @Override
    protected int getIconRes() {
        return R.drawable.information_page_icon_storage;
    }

    @Override
    protected int getSubPageTitleRes() {
        // 0 instead of a resource id: no sub-page title is supplied.
        return 0;
    }

    @Override
    protected int getTitleRes() {
        return R.string.entry_title_inner_storage;
    }

    @Override
    protected boolean onAction() {
        // The fragment's pushShow result becomes this action's result.
        return new InnerStorageFragment().pushShow();
    }
}
