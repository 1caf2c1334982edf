// Stand-in for the TV middleware SDK (not the real one): there is no TV service here, only one
// in-memory ITvApiManager per process.

package com.evrebex.tv.api;

import android.os.Handler;
import android.os.Looper;

import com.evrebex.tv.api.aidl.ITvApiManager;

/**
 * Hands out the single in-memory ITvApiManager. Values set through it persist for the life of the
 * process; resetAllFunction restores the defaults.
 */
public class TvApiSDKManager {
    private static TvApiSDKManager sInstance;

    private final ITvApiManager mTvApiManager = new InMemoryTvApiManager();

    private TvApiSDKManager() {
    }

    public static synchronized TvApiSDKManager getInstance() {
        if (sInstance == null) {
            sInstance = new TvApiSDKManager();
        }
        return sInstance;
    }

    /**
     * Calls onServiceConnected at once, before returning.
     */
    public void getTvApi(TvServiceConnection connection) {
        connection.onServiceConnected(mTvApiManager);
    }

    /**
     * Posts OnConnected to the main looper, so it runs after the caller returns.
     */
    public void getTvApi(final TvServiceConnectListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.OnConnected(mTvApiManager);
            }
        });
    }

    /**
     * The in-memory TV state, for tests: read and set values through the ITvApiManager getters.
     */
    public ITvApiManager getTvApiManager() {
        return mTvApiManager;
    }
}
