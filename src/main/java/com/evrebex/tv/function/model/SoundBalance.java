/*
 * Speaker balance as a range model. Values come from and go to the speaker output service of the
 * shared TV API manager, are bounded to -50 through 50, and are shown as the plain number. A
 * remote read failure gives 0, the middle of that range, and a failed write reports false.
 */
package com.evrebex.tv.function.model;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.ITVApiSoundSpeakerOutAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.model.base.IRangeModel;

/**
 * 声音：平衡调节
 */
public class SoundBalance extends IRangeModel {
    private ITVApiSoundSpeakerOutAidl getApi() throws RemoteException {
        ITvApiManager api = TvApiManager.getInstance().getApi();
        return api == null ? null : api.getTVApiSoundSpeakerOut();
    }

    @Override
    protected String getModelDisplay(int value) {
        // Negative values keep their minus sign, so -20 shows as "-20".
        return String.valueOf(value);
    }

    @Override
    protected int getModelValue() {
        try {
            return getApi().eventSoundSpeakerOutGetBalance();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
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
        // The bounds are fixed here rather than asked of the service, and -50 to 50 gives 101
        // possible values.
        return 50;
    }

    @Override
    protected int loadMinValue() {
        return -50;
    }

    @Override
    protected boolean setModelValue(int value) {
        try {
            return getApi().eventSoundSpeakerOutSetBalance(value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

}
