/*
 * Connects to the TV service when the process starts and keeps retrying every 3000 ms until the
 * connect listener fires. On connect, the pending retry is cancelled and MenuConfig is initialized
 * with the config path the service returns. onCreate also sets up logging, resources, the
 * login-state store and the storage environment context.
 */
package com.evrebex.settings;

import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

import com.android.settingslib.storage.EnvUtil;
import com.evrebex.base.MenuConfig;
import com.evrebex.settings.account.AlexaAccountManager;
import com.evrebex.tv.api.TvApiApplication;
import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.common.utils.CLog;
import com.evrebex.tv.common.utils.ResourceUtils;

public class TvApplication extends TvApiApplication {

    private TvServiceConnectListener mConnectListener;
    /**
     * Created during construction, so it posts to the looper of the thread that builds the
     * application.
     */
    private Handler mHandler = new Handler();

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            connectTvApi();
        }
    };

    public TvApplication() {
        this.mConnectListener = new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager manager) {
                try {
                    mHandler.removeCallbacks(mRunnable);
                    // The retry is removed first, so a RemoteException here leaves MenuConfig
                    // uninitialized and nothing tries again.
                    MenuConfig.getInstance().init(TvApplication.this, manager.getCVTEConfigPath());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Each call requests the API and queues another attempt in 3000 ms; the chain continues until
     * OnConnected removes the queued runnable.
     */
    private void connectTvApi() {
        TvApiSDKManager.getInstance().getTvApi(this.mConnectListener);
        mHandler.postDelayed(mRunnable, 3000);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CLog.setTagLevel("CLog", Log.DEBUG); //打开CLog 的 debug log
        ResourceUtils.init(this);
        connectTvApi();
        AlexaAccountManager.init(this);
        EnvUtil.setContext(this);
    }
}
