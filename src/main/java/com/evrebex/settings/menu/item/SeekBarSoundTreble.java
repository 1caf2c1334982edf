/*
 * Range menu item for treble: onCreateFunction binds a new SoundEqTreble model to a range function
 * obtained from FunctionBuilder, and the item shows the advance_image_audio_treble icon with the
 * sound_treble title.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.RangeMenuItem;
import com.evrebex.tv.function.model.SoundEqTreble;
import com.evrebex.tv.function.presenter.FunctionBuilder;
import com.evrebex.tv.function.presenter.IFunction;

public class SeekBarSoundTreble extends RangeMenuItem {

    @Override
    protected int getIconRes() {
        return R.drawable.advance_image_audio_treble;
    }

    @Override
    protected int getTitleRes() {
        return R.string.sound_treble;
    }

    @Override
    protected IFunction onCreateFunction() {
        return FunctionBuilder.obtainRangeFunction()
                .bindModel(new SoundEqTreble());
    }

}
