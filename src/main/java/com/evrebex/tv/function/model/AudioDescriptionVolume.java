/*
 * Range model for the audio description volume, bounded 0 to 100. It reads and writes through the
 * same DTV audio description interface as the on/off switch. The current value is shown as its
 * plain number.
 */
package com.evrebex.tv.function.model;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.ITVApiDtvAudioDescriptionAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.model.base.IRangeModel;

public class AudioDescriptionVolume extends IRangeModel {

    /**
     * Returns null before the TV service connects, and hasModel reports the feature absent in that
     * case.
     */
    private ITVApiDtvAudioDescriptionAidl getApi() throws RemoteException {
        ITvApiManager api = TvApiManager.getInstance().getApi();
        return api == null ? null : api.getTVApiDtvAudioDescription();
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
        try {
            return getApi().eventDtvAudioGetDescriptionVolume();
        } catch (RemoteException e) {
            e.printStackTrace();

        }
        // A failed remote read reports 0, the range minimum.
        return 0;
    }

    @Override
    protected String getModelDisplay(int value) {
        return String.valueOf(value);
    }

    @Override
    protected boolean setModelValue(int value) {
        try {
            // Passes the value on unchanged; the result is the service's own success flag.
            return getApi().eventDtvAudioSetDescriptionVolume(value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected boolean hasModel() {
        try {
            return getApi() != null;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }
}
