/*
 * A started service that, on the reset action, restores the device name, the sign-in state, and
 * the access point password and security type in Settings.System. It then sets a system property
 * flag to record that a reset ran. It offers no binding, and any other start action is only
 * logged.
 */
package com.evrebex.exports.preferred;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.Nullable;

import com.evrebex.adapter.android.os.SystemPropertiesAdapter;
import com.evrebex.settings.account.AlexaAccountManager;
import com.evrebex.settings.util.DeviceUtil;
import com.evrebex.tv.common.utils.CLog;

public class ExportedCommonService extends Service {
    private static final String TAG = "ExportedCommonService";

    private static final String ACTION_SETTING_RESET = "com.evrebex.intent.action.AT_SETTING_RESET";
    private static final String SETTING_RESET_STATUS = "debug.cvte.setting.reset.status";

    /**
     * The steps run in order and the flag is written last, so an exception in an earlier step
     * leaves the flag unset. The service stops itself when the reset finishes.
     */
    private void doSettingReset(Context context) {
        CLog.d(TAG, "doSettingReset: ");
        ContentResolver contentResolver = context.getContentResolver();
        // 1. reset device name
        DeviceUtil.resetDeviceName();

        // 2. reset alexa state
        AlexaAccountManager.setAlexaLoginState(false);

        // 3. reset ap password
        Settings.System.putString(contentResolver, "ap_pass_word", null);

        // 4. reset wifi security type
        Settings.System.putInt(contentResolver, "security_type", 1);

        // 5. set reset status flag
        SystemPropertiesAdapter.set(SETTING_RESET_STATUS, "1");

        stopSelf();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent maps to an empty action, which never equals the reset action, so a restart
        // without an intent does nothing.
        String action = intent == null ? "" : intent.getAction();
        CLog.d(TAG, "onStartCommand: " + action);

        if (ACTION_SETTING_RESET.equals(action)) {
            doSettingReset(this);
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
