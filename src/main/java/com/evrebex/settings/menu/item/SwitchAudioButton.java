/*
 * Binds the system sound-effects setting to a switch item.
 */
package com.evrebex.settings.menu.item;

import android.provider.Settings;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.SwitchMenuItem;
import com.evrebex.tv.function.model.base.ISwitchModel;
import com.evrebex.tv.function.presenter.FunctionBuilder;
import com.evrebex.tv.function.presenter.IFunction;

public class SwitchAudioButton extends SwitchMenuItem {
    @Override
    protected int getIconRes() {
        return R.drawable.advance_image_button;
    }

    @Override
    protected int getTitleRes() {
        return R.string.switch_get_title_about_keyDown_sound;
    }

    @Override
    protected IFunction onCreateFunction() {
        return FunctionBuilder.obtainSwitchFunction().bindModel(new ISwitchModel() {
            @Override
            protected boolean getValue() {
                // A missing setting reads as 0, so the switch shows off.
                return Settings.System.getInt(SwitchAudioButton.this.getContext().getContentResolver(), 
                        Settings.System.SOUND_EFFECTS_ENABLED, 0) == 1;
            }

            @Override
            protected boolean setValue(boolean param) {
                // Returns whether the settings provider stored the value, so a failed write
                // reports false to the switch function.
                return Settings.System.putInt(SwitchAudioButton.this.getContext().getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED,
                        param ? 1 : 0);
            }

            @Override
            protected boolean hasModel() {
                return true;
            }
        });
    }
}
