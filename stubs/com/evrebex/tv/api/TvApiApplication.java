// Stand-in for the TV middleware SDK (not the real one).

package com.evrebex.tv.api;

import android.app.Application;
import android.content.Context;

/**
 * Application base class of TV apps: keeps the application instance for getTvAppContext().
 */
public class TvApiApplication extends Application {
    private static Context sTvAppContext;

    @Override
    public void onCreate() {
        sTvAppContext = this;
        super.onCreate();
    }

    /**
     * The application instance, set in onCreate; null before that.
     */
    public static Context getTvAppContext() {
        return sTvAppContext;
    }

    public static void getTvApi(TvServiceConnectListener listener) {
        TvApiSDKManager.getInstance().getTvApi(listener);
    }
}
