/*
 * Switch model for the ARC mute state, which it reads and writes through the sound ARC interface
 * of the TV service.
 */
package com.evrebex.tv.function.model;

import com.evrebex.tv.api.aidl.ITVApiSoundArcAidl;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.model.base.ISwitchModel;

public class ArcMuteModel extends ISwitchModel {

    /**
     * Chains straight through getApi, so before the service connects this throws a
     * NullPointerException. The callers catch Exception, which covers that case.
     */
    private ITVApiSoundArcAidl getApi() throws Exception{
        return TvApiManager.getInstance().getApi().getTVApiSoundArc();
    }

    @Override
    protected boolean getValue() {
        // Defaults to false, which is returned if the lookup or the remote call throws.
        boolean eventSoundArcIsMute = false;
        try {
            eventSoundArcIsMute = getApi().eventSoundArcIsMute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return eventSoundArcIsMute;
    }

    @Override
    protected boolean setValue(boolean value) {
        boolean eventSoundArcSetMute = false;
        try {
            eventSoundArcSetMute = getApi().eventSoundArcSetMute(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return eventSoundArcSetMute;
    }

    @Override
    protected boolean hasModel() {
        boolean ret = false;
        try {
            ret = getApi() != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
