// Stand-in for the TV middleware SDK (not the real one): the in-memory implementation is in
// com.evrebex.tv.api (InMemory*), reached through TvApiSDKManager.

package com.evrebex.tv.api.aidl;

import android.os.RemoteException;

import java.util.List;

public interface ITVApiTvTeletextAidl {
    List<EnumTeletextCharset> eventGetTVTeletextCharsetOptions() throws RemoteException;

    EnumTeletextCharset eventTVTeletextGetCharset() throws RemoteException;

    boolean eventTVTeletextSetCharset(EnumTeletextCharset teletextCharset) throws RemoteException;
}
