// Stand-in for the TV middleware SDK (not the real one): the in-memory implementation is in
// com.evrebex.tv.api (InMemory*), reached through TvApiSDKManager.

package com.evrebex.tv.api.aidl;

import android.os.RemoteException;

import java.util.List;

public interface ITVApiSoundEqAidl {
    EnumModeOptionId eventGetCurrentSoundMode() throws RemoteException;

    List<EnumModeOptionId> eventGetSoundModeOptions() throws RemoteException;

    boolean eventSetCurrentSoundMode(EnumModeOptionId modeOptionId) throws RemoteException;

    EntityEqBand eventSoundEqGetBand(EnumEqBand eqBand) throws RemoteException;

    boolean eventSoundEqSetBand(EnumEqBand eqBand, int value) throws RemoteException;
}
