// Stand-in for the TV middleware SDK (not the real one).

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.ITvApiManager;

/**
 * Connection callbacks of the TV service. The stand-in calls onServiceConnected at once, inside
 * TvApiSDKManager.getTvApi(TvServiceConnection), and never disconnects.
 */
public interface TvServiceConnection {
    void onServiceConnected(ITvApiManager manager);

    void onServiceDisconnected();
}
