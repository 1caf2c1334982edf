/*
 * Menu switch between 12-hour and 24-hour time, where the checked state means 24-hour. Values are
 * read and written through TimerManager, obtained on each call with the item's context, and
 * hasModel always returns true. When menu items change, only the item registered under
 * TextButtonTimeDate's simple class name is invalidated, so that entry picks up the new format.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.SwitchMenuItem;
import com.evrebex.settings.time.TimerManager;
import com.evrebex.tv.function.model.base.ISwitchModel;
import com.evrebex.tv.function.presenter.FunctionBuilder;
import com.evrebex.tv.function.presenter.IFunction;

public class SwitchTimeFormat extends SwitchMenuItem {
    @Override
    protected int getIconRes() {
        return R.drawable.time_page_icon_format;
    }

    @Override
    protected int getTitleRes() {
        return R.string.hoursetting;
    }

    @Override
    protected IFunction onCreateFunction() {
        return FunctionBuilder.obtainSwitchFunction().bindModel(new ISwitchModel() {
            @Override
            protected boolean getValue() {
                return TimerManager.getInstance(getContext()).is24Hour();
            }

            @Override
            protected boolean hasModel() {
                return true;
            }

            @Override
            protected boolean setValue(boolean enable) {
                return TimerManager.getInstance(getContext()).set24Hour(enable);
            }
        });
    }

    @Override
    protected void onMenuItemsChanged() {
        invalidateMenuItem(TextButtonTimeDate.class.getSimpleName());
    }
}
