/*
 * Background service that accepts intents with the system-values action. When the intent's key
 * extra selects the device-name operation, it checks and applies a new device name, then reports
 * the result with a long toast. IntentService calls onHandleIntent on a worker thread, one intent
 * at a time, so toasts are posted to a Handler on the main looper. Control runs from
 * onHandleIntent, which filters by action, to handleSetDeviceName, which filters by the key extra
 * and reports whether it took the intent.
 */
package com.evrebex.settings;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.evrebex.base.PropertiesUtil;
import com.evrebex.settings.util.DeviceUtil;
import com.evrebex.tv.common.utils.CLog;
import com.evrebex.tv.common.utils.ResourceUtils;
import com.evrebex.tv.common.utils.StringUtils;

public class ExportedSettingsService extends IntentService {

    private static final String ACTION_SET_SYSTEM_VALUES = "com.evrebex.settings.SET_SYSTEM_VALUES";
    private static final String EXTRA_ACTION_KEY = "com.evrebex.settings.SET_SYSTEM_VALUES_KEY";
    private static final String EXTRA_ACTION_SET_DEVICE_NAME = "com.evrebex.settings.SET_DEVICE_NAME";
    private static final String EXTRA_DEVICE_NAME = "device_name";

    /**
     * Static and tied to the main looper, so toast can show UI from the worker thread; all
     * instances share it.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    public ExportedSettingsService() {
        super("ExportedSettingsService");
    }

    private static boolean handleSetDeviceName(Context context, Intent intent) {
        String action = intent.getStringExtra(EXTRA_ACTION_KEY);
        if (! EXTRA_ACTION_SET_DEVICE_NAME.equals(action)) {
            return false;
        }

        String deviceName = intent.getStringExtra(EXTRA_DEVICE_NAME);
        CLog.d("deviceName = " + deviceName);
        // Rejects null or empty names and names longer than the configured maximum. For example,
        // with a maximum of 16, a 17-character name gets the failure toast and the device name
        // stays unchanged.
        if (StringUtils.isEmpty(deviceName) || deviceName.length() >
                PropertiesUtil.def_device_name_max_length()) {
            toast(context, ResourceUtils.resToString(R.string
                    .toast_msg_set_device_name_failed));
        } else {
            DeviceUtil.setDeviceName(deviceName);
            toast(context, ResourceUtils.resToString(R.string
                    .toast_msg_set_device_name_success));
        }
        // Returns true whenever the key matched, even if the name was rejected, so true means
        // handled rather than applied.
        return true;
    }

    /**
     * Posts to the main thread instead of calling Toast directly, because this is called from the
     * IntentService worker thread.
     */
    private static void toast(Context context, String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        String action = intent.getAction();
        CLog.d("action = " + action);
        if (! ACTION_SET_SYSTEM_VALUES.equals(action)) {
            return;
        }
        if (handleSetDeviceName(this, intent)) {
            CLog.d("handleSetDeviceName true.");
        }
    }
}
