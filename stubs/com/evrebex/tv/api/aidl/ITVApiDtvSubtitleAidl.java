// Stand-in for the TV middleware SDK (not the real one): the in-memory implementation is in
// com.evrebex.tv.api (InMemory*), reached through TvApiSDKManager.

package com.evrebex.tv.api.aidl;

import android.os.RemoteException;

import java.util.List;

public interface ITVApiDtvSubtitleAidl {
    List<EntitySubtitleLanguageOption> eventDtvSubtitle1stGetActiveOptions() throws RemoteException;

    int eventDtvSubtitle1stGetCurrentLanguage() throws RemoteException;

    boolean eventDtvSubtitle1stSetCurrentLanguage(int value) throws RemoteException;

    List<EntitySubtitleLanguageOption> eventDtvSubtitle2ndGetActiveOptions() throws RemoteException;

    int eventDtvSubtitle2ndGetCurrentLanguage() throws RemoteException;

    boolean eventDtvSubtitle2ndSetCurrentLanguage(int value) throws RemoteException;

    List<EntitySubtitleLanguageOption> eventDtvSubtitleGetActiveOptions() throws RemoteException;

    int eventDtvSubtitleGetCurrentLanguage() throws RemoteException;

    boolean eventDtvSubtitleSetCurrentLanguage(int value) throws RemoteException;
}
