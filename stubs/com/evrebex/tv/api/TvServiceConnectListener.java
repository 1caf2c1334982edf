// Stand-in for the TV middleware SDK (not the real one).

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.ITvApiManager;

/**
 * Told once the TV service is connected. The stand-in delivers it through the main looper.
 */
public interface TvServiceConnectListener {
    void OnConnected(ITvApiManager manager);
}
