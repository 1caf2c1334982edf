/*
 * Range menu item for EQ band 4: onCreateFunction binds a new SoundEqBand4 model to a range
 * function from FunctionBuilder, the title comes from the EQ_BAND_4 string, and 0 is returned as
 * the icon resource.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.RangeMenuItem;
import com.evrebex.tv.function.model.SoundEqBand4;
import com.evrebex.tv.function.presenter.FunctionBuilder;
import com.evrebex.tv.function.presenter.IFunction;

public class SeekBarSoundEqBand4 extends RangeMenuItem {

    @Override
    protected int getIconRes() {
        return 0;
    }

    @Override
    protected int getTitleRes() {
        return R.string.EQ_BAND_4;
    }

    @Override
    protected IFunction onCreateFunction() {
        return FunctionBuilder.obtainRangeFunction()
                .bindModel(new SoundEqBand4());
    }
}
