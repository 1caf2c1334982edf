/*
 * A menu entry that gives SubPageMenuItem its icon and title resources and, when activated, pushes
 * InputMethodSettingFragment.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;
import com.evrebex.settings.input.InputMethodSettingFragment;
import com.evrebex.settings.menu.base.SubPageMenuItem;

/**
 * 创建有关“默认输入法”选项
 */
public class EntryInputMethod extends SubPageMenuItem {

    @Override
    protected int getIconRes() {
        return R.drawable.ic_bt_keyboard;
    }

    @Override
    protected int getSubPageTitleRes() {
        // 0 instead of a resource id: no sub-page title is supplied.
        return 0;
    }

    @Override
    protected int getTitleRes() {
        return R.string.entry_title_input_method;
    }

    @Override
    protected boolean onAction() {
        // The action reports whatever pushShow returns.
        return new InputMethodSettingFragment().pushShow();
    }
}
