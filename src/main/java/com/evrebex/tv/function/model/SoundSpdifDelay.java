/*
 * Models the S/PDIF output audio delay as an integer range from 0 to 100 backed by the S/PDIF out
 * remote service. The control is reported enabled or disabled according to the current S/PDIF
 * output mode, which is read from the same service.
 */
package com.evrebex.tv.function.model;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumSoundSpdifOutMode;
import com.evrebex.tv.api.aidl.ITVApiSoundSpdifOutAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.enums.EnumStatus;
import com.evrebex.tv.function.model.base.IRangeModel;

public class SoundSpdifDelay extends IRangeModel {

    private ITVApiSoundSpdifOutAidl getApi() throws RemoteException {
        ITvApiManager api = TvApiManager.getInstance().getApi();
        return api == null ? null : api.getTVApiSoundSpdifOut();
    }


    @Override
    protected String getModelDisplay(int progress) {
        // Shown as the bare number, e.g. progress 40 displays as "40".
        return String.valueOf(progress);
    }

    @Override
    protected int getModelValue() {
        try {
            return getApi().eventSoundSpdifOutGetAudioDelay();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // A failed read reports 0, the range minimum.
        return 0;
    }

    @Override
    public EnumStatus getStatus() {
        try {
            // Only SPDIF_OUT_OFF disables the control; any other mode, or a failed mode read,
            // leaves it enabled.
            if(EnumSoundSpdifOutMode.SPDIF_OUT_OFF == getApi().eventSoundSpdifOutGetMode()){
                return EnumStatus.DISABLE;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return EnumStatus.ENABLE;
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

    @Override
    protected int loadMaxValue() {
        // The bounds are fixed here and are not queried from the service.
        return 100;
    }

    @Override
    protected int loadMinValue() {
        return 0;
    }

    @Override
    protected boolean setModelValue(int value) {
        try {
            // The value is passed through unchanged; true means the service accepted it, false
            // covers rejection and remote failure.
            return getApi().eventSoundSpdifOutSetAudioDelay(value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }
}
