/*
 * Sound enhancement switch that reads and sets the enhancement flag through the same speaker
 * output service SoundBalance uses, fetched from the shared TV API manager on every call. Any
 * exception is printed and mapped to false, so a failed read counts as off and a failed write
 * reports failure.
 */
package com.evrebex.tv.function.model;

import com.evrebex.tv.api.aidl.ITVApiSoundSpeakerOutAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.model.base.ISwitchModel;

/**
 * 声音增强
 */
public class SoundEnhancedModel extends ISwitchModel{
    private ITVApiSoundSpeakerOutAidl getApi() throws Exception {
        ITvApiManager api = TvApiManager.getInstance().getApi();
        return api == null ? null : api.getTVApiSoundSpeakerOut();
    }

    @Override
    protected boolean getValue() {
        try {
            return getApi().eventSoundEnhancementIsEnable();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected boolean hasModel() {
        try {
            return getApi() != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected boolean setValue(boolean value) {
        try {
            return getApi().eventSoundEnhancementSetEnable(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
