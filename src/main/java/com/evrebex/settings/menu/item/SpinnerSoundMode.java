/*
 * Menu entry for sound mode, bound to the SoundMode model; when its menu items change it
 * invalidates the bass and treble sliders and the five equalizer band sliders.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.OptionsMenuItem;
import com.evrebex.tv.function.model.SoundMode;
import com.evrebex.tv.function.presenter.FunctionBuilder;
import com.evrebex.tv.function.presenter.IFunction;

public class SpinnerSoundMode extends OptionsMenuItem {

	@Override
	protected int getTitleRes() {
		return R.string.sound_mode;
	}

	@Override
	protected int getIconRes() {
		return R.drawable.advance_image_sound_mode;
	}

	@Override
	protected IFunction onCreateFunction() {
		return FunctionBuilder.obtainOptionFunction().bindModel(new SoundMode());
	}

	@Override
	protected void onMenuItemsChanged() {
		// Each item is keyed by the slider class's simple name taken from the class literal, so
		// renaming a slider class keeps the key in step.
		invalidateMenuItem(SeekBarSoundBass.class.getSimpleName());
		invalidateMenuItem(SeekBarSoundTreble.class.getSimpleName());
		invalidateMenuItem(SeekBarSoundEqBand1.class.getSimpleName());
		invalidateMenuItem(SeekBarSoundEqBand2.class.getSimpleName());
		invalidateMenuItem(SeekBarSoundEqBand3.class.getSimpleName());
		invalidateMenuItem(SeekBarSoundEqBand4.class.getSimpleName());
		invalidateMenuItem(SeekBarSoundEqBand5.class.getSimpleName());
	}
}
