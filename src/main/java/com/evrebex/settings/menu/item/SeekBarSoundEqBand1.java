/*
 * Equalizer band 1 slider: binds a SoundEqBand1 model to a FunctionBuilder range function;
 * getIconRes returns 0 rather than a drawable id.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.RangeMenuItem;
import com.evrebex.tv.function.model.SoundEqBand1;
import com.evrebex.tv.function.presenter.FunctionBuilder;
import com.evrebex.tv.function.presenter.IFunction;

/**
 * 声音===倍频 1
 *
 */
public class SeekBarSoundEqBand1 extends RangeMenuItem {
    @Override
    protected int getTitleRes() {
        return R.string.EQ_BAND_1;
    }

    @Override
    protected int getIconRes() {
        return 0;
    }

    @Override
    protected IFunction onCreateFunction() {
        return FunctionBuilder.obtainRangeFunction().bindModel(new SoundEqBand1());
    }
}
