// Stand-in for the TV middleware SDK (not the real one): the in-memory implementation is in
// com.evrebex.tv.api (InMemory*), reached through TvApiSDKManager.

package com.evrebex.tv.api.aidl;

import android.os.RemoteException;

import java.util.List;

public interface ITVApiDtvAudioLanguageAidl {
    List<EntityAudioLanguageOption> eventDtvAudio1stGetActiveOptions() throws RemoteException;

    int eventDtvAudio1stGetCurrentAudioLanguage() throws RemoteException;

    boolean eventDtvAudio1stSetCurrentAudioLanguage(int value) throws RemoteException;

    List<EntityAudioLanguageOption> eventDtvAudio2ndGetActiveOptions() throws RemoteException;

    int eventDtvAudio2ndGetCurrentAudioLanguage() throws RemoteException;

    boolean eventDtvAudio2ndSetCurrentAudioLanguage(int value) throws RemoteException;

    List<EntityAudioLanguageOption> eventDtvAudioGetActiveOptions() throws RemoteException;

    int eventDtvAudioGetCurrentAudioLanguage() throws RemoteException;

    boolean eventDtvAudioSetCurrentAudioLanguage(int value) throws RemoteException;
}
