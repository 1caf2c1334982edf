/*
 * Menu switch that turns automatic time on or off through TimerManager, which it obtains on each
 * call with the item's context. hasModel always returns true, so availability never depends on a
 * queried backend. After any change to the menu items, every item is invalidated.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.base.PropertiesUtil;
import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.SwitchMenuItem;
import com.evrebex.settings.time.TimeZoneModel;
import com.evrebex.settings.time.TimerManager;
import com.evrebex.tv.function.model.base.ISwitchModel;
import com.evrebex.tv.function.presenter.FunctionBuilder;
import com.evrebex.tv.function.presenter.IFunction;

public class SwitchTimeAutoGet extends SwitchMenuItem {
    @Override
    protected int getIconRes() {
        return R.drawable.internet_page_icon_connection;
    }

    @Override
    protected int getTitleRes() {
        return R.string.timeauto;
    }

    @Override
    protected IFunction onCreateFunction() {
        return FunctionBuilder.obtainSwitchFunction().bindModel(new ISwitchModel() {
            @Override
            protected boolean getValue() {
                return TimerManager.getInstance(getContext()).getCurrentTimeState();
            }

            @Override
            protected boolean hasModel() {
                // Nothing is queried; the model counts as present everywhere.
                return true;
            }

            @Override
            protected boolean setValue(boolean enable) {
                // When enabling automatic time, reset the time zone to the default if configured to do so
                if(enable && PropertiesUtil.reset_timezone_to_default()){
                    // Runs before the new state is written and whether or not that write succeeds.
                    TimeZoneModel.resetDefaultTimezone();
                }
                return TimerManager.getInstance(getContext()).setCurrentTimeState(enable);
            }
        });
    }

    @Override
    protected void onMenuItemsChanged() {
        // Refreshes every menu item rather than a single named one.
        invalidateMenuItems();
    }
}
