/*
 * Models the speaker volume as an integer range from 0 to 100, read from and written to the
 * speaker-output service fetched from TvApiManager on each call. Display text is the bare number,
 * and remote failures are printed with 0 or false returned.
 */
package com.evrebex.tv.function.model;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.ITVApiSoundSpeakerOutAidl;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.model.base.IRangeModel;

//音量位置模型，
@SuppressWarnings("unused")
public class VolumeValue extends IRangeModel {

    private ITVApiSoundSpeakerOutAidl getApi() throws RemoteException {
        return TvApiManager.getInstance().getApi().getTVApiSoundSpeakerOut();
    }

    @Override
    protected String getModelDisplay(int value) {
        return String.valueOf(value);
    }

    @Override
    protected int getModelValue() {
        int result = 0;
        try {
            // A failed read returns 0, which cannot be told apart from a real volume of 0.
            result = getApi().eventSoundSpeakerOutGetVolume();
        }catch (RemoteException e){
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected boolean hasModel() {
        boolean result = false;
        try {
            result = getApi() != null;
        }catch (RemoteException e){
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected int loadMaxValue() {
        // IRangeModel.loadData copies these bounds, and IRangeModel.setValue rejects anything
        // outside them, for example 120, before setModelValue is reached.
        return 100;
    }

    @Override
    protected int loadMinValue() {
        return 0;
    }

    @Override
    protected boolean setModelValue(int value) {
        boolean result = false;
        try {
            result = getApi().eventSoundSpeakerOutSetVolume(value);
        }catch (RemoteException e){
            e.printStackTrace();
        }
        return result;
    }
}
