/*
 * Range menu item for the SPDIF output delay, whose value is read and written through a
 * SoundSpdifDelay model bound in onCreateFunction. getStatus reports the item as disabled whenever
 * a separate SPDIF mode model reads SPDIF_OUT_OFF, and otherwise defers to the base status.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.RangeMenuItem;
import com.evrebex.tv.api.aidl.EnumSoundSpdifOutMode;
import com.evrebex.tv.function.enums.EnumStatus;
import com.evrebex.tv.function.model.SoundSpdifDelay;
import com.evrebex.tv.function.model.SoundSpdifMode;
import com.evrebex.tv.function.presenter.FunctionBuilder;
import com.evrebex.tv.function.presenter.IFunction;

public class SeekBarSoundSpdifDelay extends RangeMenuItem {

    private LocalSoundSpdifMode mSoundSpdifMode = new LocalSoundSpdifMode();

    /**
     * Overriding getValue with a body that only calls super makes it callable from getStatus in
     * this package, without changing what it returns.
     */
    private class LocalSoundSpdifMode extends SoundSpdifMode {
        @Override
        protected EnumSoundSpdifOutMode getValue() {
            return super.getValue();
        }
    }

    @Override
    protected int getIconRes() {
        return R.drawable.advance_image_audio_delay;
    }

    @Override
    protected int getTitleRes() {
        return R.string.sound_spdif_delay;
    }

    @Override
    protected IFunction onCreateFunction() {
        return FunctionBuilder.obtainRangeFunction()
                .bindModel(new SoundSpdifDelay());
    }

    @Override
    public EnumStatus getStatus() {
        if (mSoundSpdifMode.getValue() == EnumSoundSpdifOutMode.SPDIF_OUT_OFF) {
            return EnumStatus.DISABLE;
        } else {
            return super.getStatus();
        }
    }
}
