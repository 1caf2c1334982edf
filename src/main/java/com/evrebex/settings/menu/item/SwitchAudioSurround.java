/*
 * Offers surround sound as a switch menu item, with reading and writing left to the SoundSurround
 * model.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.SwitchMenuItem;
import com.evrebex.tv.function.model.SoundSurround;
import com.evrebex.tv.function.presenter.FunctionBuilder;
import com.evrebex.tv.function.presenter.IFunction;

public class SwitchAudioSurround extends SwitchMenuItem {
    @Override
    protected int getIconRes() {
        return R.drawable.advance_image_surround;
    }

    @Override
    protected int getTitleRes() {
        return R.string.sound_surround;
    }

    @Override
    protected IFunction onCreateFunction() {
        // The switch shows and changes whatever state the SoundSurround model reports and accepts.
        return FunctionBuilder.obtainSwitchFunction().bindModel(new SoundSurround());
    }
}
