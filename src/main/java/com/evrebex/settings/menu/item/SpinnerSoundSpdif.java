/*
 * Menu entry for the SPDIF output mode that extends the SoundSpdifMode model. It narrows the
 * model's choices and refreshes the SPDIF delay slider after each write.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.base.PropertiesUtil;
import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.OptionsMenuItem;
import com.evrebex.tv.api.aidl.EnumSoundSpdifOutMode;
import com.evrebex.tv.function.model.HdmiCec;
import com.evrebex.tv.function.model.SoundSpdifMode;
import com.evrebex.tv.function.presenter.FunctionBuilder;
import com.evrebex.tv.function.presenter.IFunction;

import java.util.Arrays;
import java.util.List;

public class SpinnerSoundSpdif extends OptionsMenuItem {
	private HdmiCec mHdmiCec = new HdmiCec();

	@Override
	protected int getIconRes() {
		return R.drawable.advance_image_audio;
	}

	@Override
	protected int getTitleRes() {
		return R.string.sound_spdif;
	}

	@Override
	protected IFunction onCreateFunction() {
		return FunctionBuilder.obtainOptionFunction().bindModel(new SoundSpdifMode() {
			@Override
			protected boolean setValue(EnumSoundSpdifOutMode optionValue) {
				// The delay item is invalidated whether or not the write succeeded; it is named by
				// a string literal, so the literal must match that class's simple name.
				boolean isOk = super.setValue(optionValue);
				SpinnerSoundSpdif.this.invalidateMenuItem("SeekBarSoundSpdifDelay");
				return isOk;
			}

			@Override
			protected List<EnumSoundSpdifOutMode> getValues() {
				// When the property is on and HDMI CEC is checked, only PCM and RAW are offered;
				// otherwise the full list from SoundSpdifMode is used. The CEC state is read on
				// every call.
				if (PropertiesUtil.en_rm_off_for_cec_on() && mHdmiCec.isChecked()) {
					return Arrays.asList(EnumSoundSpdifOutMode.SPDIF_OUT_PCM, EnumSoundSpdifOutMode.SPDIF_OUT_RAW);
				} else {
					return super.getValues();
				}
			}
		});
	}
}
