/*
 * Options row for daylight saving time: it supplies its icon and title, and the choices, the
 * current value and the saving all come from a DstModeModel bound to an option function.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.OptionsMenuItem;
import com.evrebex.tv.function.model.DstModeModel;
import com.evrebex.tv.function.presenter.FunctionBuilder;
import com.evrebex.tv.function.presenter.IFunction;

public class SpinnerDaylightMode extends OptionsMenuItem {

    @Override
    protected int getIconRes() {
        return R.drawable.time_page_icon_daylight_saving_time;
    }

    @Override
    protected int getTitleRes() {
        return R.string.daylight_saving;
    }

    @Override
    protected IFunction onCreateFunction() {
        return FunctionBuilder.obtainOptionFunction().bindModel(new DstModeModel());
    }

}
