// Stand-in for the TV middleware SDK (not the real one): the in-memory implementation is in
// com.evrebex.tv.api (InMemory*), reached through TvApiSDKManager.

package com.evrebex.tv.api.aidl;

import android.os.RemoteException;

public interface ITVApiSoundSpeakerOutAidl {
    boolean eventSoundEnhancementIsEnable() throws RemoteException;

    boolean eventSoundEnhancementSetEnable(boolean enable) throws RemoteException;

    int eventSoundSpeakerOutGetBalance() throws RemoteException;

    int eventSoundSpeakerOutGetBootInitVolumeValue() throws RemoteException;

    int eventSoundSpeakerOutGetBootingMediaVolumeValue() throws RemoteException;

    int eventSoundSpeakerOutGetVolume() throws RemoteException;

    int eventSoundSpeakerOutGetVolumeCurveValue(EnumCurveKeyPoint curveKeyPoint) throws RemoteException;

    boolean eventSoundSpeakerOutIsMute() throws RemoteException;

    boolean eventSoundSpeakerOutSetBalance(int value) throws RemoteException;

    boolean eventSoundSpeakerOutSetBootInitVolumeValue(int value) throws RemoteException;

    boolean eventSoundSpeakerOutSetBootingMediaVolumeValue(int value) throws RemoteException;

    boolean eventSoundSpeakerOutSetMute(boolean enable) throws RemoteException;

    boolean eventSoundSpeakerOutSetVolume(int value) throws RemoteException;

    boolean eventSoundSpeakerOutSetVolumeCurveValue(EnumCurveKeyPoint curveKeyPoint, int value) throws RemoteException;
}
