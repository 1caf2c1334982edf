/*
 * Menu switch whose state and writes come from a SoundAvl model bound to a switch function, shown
 * with the audio AVC icon and title string resources; the class holds no state of its own.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.SwitchMenuItem;
import com.evrebex.tv.function.model.SoundAvl;
import com.evrebex.tv.function.presenter.FunctionBuilder;
import com.evrebex.tv.function.presenter.IFunction;

public class SwitchSoundAvl extends SwitchMenuItem {
    @Override
    protected int getIconRes() {
        return R.drawable.advance_image_audio_avc;
    }

    @Override
    protected int getTitleRes() {
        return R.string.sound_avc;
    }

    @Override
    protected IFunction onCreateFunction() {
        return FunctionBuilder.obtainSwitchFunction()
                .bindModel(new SoundAvl());
    }
}
