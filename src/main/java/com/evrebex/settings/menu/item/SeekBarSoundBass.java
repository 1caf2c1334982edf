/*
 * Bass slider: pairs its title and icon with a FunctionBuilder range function bound to a
 * SoundEqBass model and returned from onCreateFunction for RangeMenuItem.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.RangeMenuItem;
import com.evrebex.tv.function.model.SoundEqBass;
import com.evrebex.tv.function.presenter.FunctionBuilder;
import com.evrebex.tv.function.presenter.IFunction;

public class SeekBarSoundBass extends RangeMenuItem {
    @Override
    protected int getTitleRes() {
        return R.string.sound_bass;
    }

    @Override
    protected int getIconRes() {
        return R.drawable.advance_image_audio_bass;
    }

    @Override
    protected IFunction onCreateFunction() {
        return FunctionBuilder.obtainRangeFunction().bindModel(new SoundEqBass());
    }
}
