/*
 * Sound balance slider: pairs its title and icon with a FunctionBuilder range function bound to a
 * SoundBalance model and returned from onCreateFunction for RangeMenuItem.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.RangeMenuItem;
import com.evrebex.tv.function.model.SoundBalance;
import com.evrebex.tv.function.presenter.FunctionBuilder;
import com.evrebex.tv.function.presenter.IFunction;

/**
 * 平衡
 *
 */
public class SeekBarSoundBalance extends RangeMenuItem {
    @Override
    protected int getTitleRes() {
        return R.string.sound_balance;
    }

    @Override
    protected int getIconRes() {
        return R.drawable.advance_image_audio_balance;
    }

    @Override
    protected IFunction onCreateFunction() {
        return FunctionBuilder.obtainRangeFunction().bindModel(new SoundBalance());
    }
}
