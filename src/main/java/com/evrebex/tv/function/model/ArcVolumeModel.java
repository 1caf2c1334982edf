/*
 * Range model for the ARC volume, fixed to 0 through 100 and read and written through the sound
 * ARC interface. Values are shown as their plain number.
 */
package com.evrebex.tv.function.model;

import com.evrebex.tv.api.aidl.ITVApiSoundArcAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.model.base.IRangeModel;

public class ArcVolumeModel extends IRangeModel {

    /**
     * Throws NullPointerException when the manager is not yet connected; each caller catches
     * Exception and falls back.
     */
    private ITVApiSoundArcAidl getApi() throws Exception {
        return TvApiManager.getInstance().getApi().getTVApiSoundArc();
    }

    @Override
    protected int loadMinValue() {
        return 0;
    }

    @Override
    protected int loadMaxValue() {
        return 100;
    }

    @Override
    protected int getModelValue() {
        // Stays 0, the range minimum, if the lookup or the remote read throws.
        int volume = 0;
        try {
            volume = getApi().eventSoundArcGetVolume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return volume;
    }

    @Override
    protected String getModelDisplay(int value) {
        return String.valueOf(value);
    }

    @Override
    protected boolean setModelValue(int value) {
        boolean state = false;
        try {
            state = getApi().eventSoundArcSetVolume(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return state;
    }

    /**
     * Checks the manager for null first, and reports the model present only when the ARC interface
     * is also non-null.
     */
    @Override
    protected boolean hasModel() {
        try {
            ITvApiManager api = TvApiManager.getInstance().getApi();
            if (api == null) {
                return false;
            }
            ITVApiSoundArcAidl arcAidl = api.getTVApiSoundArc();
            return arcAidl != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
