// Stand-in for the TV middleware SDK (not the real one): the in-memory implementation is in
// com.evrebex.tv.api (InMemory*), reached through TvApiSDKManager.

package com.evrebex.tv.api.aidl;

import android.os.RemoteException;

import java.util.List;

public interface ITVApiSoundSpdifOutAidl {
    int eventSoundSpdifOutGetAudioDelay() throws RemoteException;

    EnumSoundSpdifOutMode eventSoundSpdifOutGetMode() throws RemoteException;

    List<EnumSoundSpdifOutMode> eventSoundSpdifOutGetModeList() throws RemoteException;

    boolean eventSoundSpdifOutSetAudioDelay(int value) throws RemoteException;

    boolean eventSoundSpdifOutSetMode(EnumSoundSpdifOutMode soundSpdifOutMode) throws RemoteException;
}
