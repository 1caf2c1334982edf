/*
 * Menu switch for HDMI 4K mode backed by an Hdmi4kModel, with no icon and a status that is fixed
 * to enabled instead of coming from the model.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.SwitchMenuItem;
import com.evrebex.tv.function.enums.EnumStatus;
import com.evrebex.tv.function.model.Hdmi4kModel;
import com.evrebex.tv.function.presenter.FunctionBuilder;
import com.evrebex.tv.function.presenter.IFunction;

public class SwitchHdmi4kMode extends SwitchMenuItem {
    @Override
    protected int getIconRes() {
        // No drawable is given; 0 is not a valid Android resource id.
        return 0;
    }

    @Override
    public EnumStatus getStatus() {
        // Returns a constant, so the item is never hidden or greyed out by the model's own state.
        return EnumStatus.ENABLE;
    }

    @Override
    protected int getTitleRes() {
        return R.string.hdmi_4k_mode;
    }

    @Override
    protected IFunction onCreateFunction() {
        return FunctionBuilder.obtainSwitchFunction()
                .bindModel(new Hdmi4kModel());
    }
}
