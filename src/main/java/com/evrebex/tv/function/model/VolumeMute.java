/*
 * Maps the speaker mute state onto an on/off switch model, with reads and writes going through the
 * speaker-output service obtained from TvApiManager on every call. A RemoteException is printed
 * and the result falls back to false, so a failed read shows as unmuted and a failed write reports
 * failure.
 */
package com.evrebex.tv.function.model;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.ITVApiSoundSpeakerOutAidl;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.model.base.ISwitchModel;

@SuppressWarnings("unused")
public class VolumeMute extends ISwitchModel {

    private ITVApiSoundSpeakerOutAidl getApi() throws RemoteException {
        return TvApiManager.getInstance().getApi().getTVApiSoundSpeakerOut();
    }

    @Override
    protected boolean getValue() {
        boolean result = false;
        try {
            result = getApi().eventSoundSpeakerOutIsMute();
        }catch (RemoteException e){
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected boolean hasModel() {
        boolean result = false;
        try {
            // Availability is only whether the service handle is non-null; ISwitchModel.getStatus
            // turns false into HIDE.
            result = getApi() != null;
        }catch (RemoteException e){
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected boolean setValue(boolean mute) {
        boolean result = false;
        try {
            result = getApi().eventSoundSpeakerOutSetMute(mute);
        }catch (RemoteException e ){
            e.printStackTrace();
        }
        return result;
    }
}
