/*
 * Menu fragment for network information that redraws its items when connectivity changes. It
 * registers a connectivity broadcast receiver in onResume and unregisters it in onPause, so
 * updates arrive only while the fragment is resumed. Each broadcast that carries network info
 * invalidates the menu items.
 */
package com.evrebex.settings.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;

import com.evrebex.settings.R;
import com.evrebex.settings.fragment.MenuInfoFragment;
import com.evrebex.tv.common.utils.CLog;

import static android.net.ConnectivityManager.CONNECTIVITY_ACTION;
import static android.net.ConnectivityManager.EXTRA_NETWORK_INFO;

public class NetworkSettingFragment
        extends MenuInfoFragment {
    private static final String TAG = "NetworkSettingFragment";

    /**
     * Held in a final field so the same instance is registered and later unregistered.
     */
    private final BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the connectivity action is handled; any other action is ignored.
            switch (intent.getAction()) {
                case CONNECTIVITY_ACTION:
                    handleConnectivityChanged(intent);
                    break;
            }
        }
    };

    private void handleConnectivityChanged(Intent intent) {
        NetworkInfo info = intent.getParcelableExtra(EXTRA_NETWORK_INFO);
        CLog.d(TAG, "info = " + info);
        // Broadcasts without the network info extra leave the menu as it is.
        if (null != info) {
            invalidateMenuItems();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sub_menu_infos_network;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the registration made in onResume; the platform throws if the receiver was never
        // registered.
        unRegisterReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerReceiver();
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CONNECTIVITY_ACTION);
        // Registered on the fragment's context, so unregistering must use that same context.
        getContext().registerReceiver(networkChangeReceiver, intentFilter);
    }

    private void unRegisterReceiver() {
        getContext().unregisterReceiver(networkChangeReceiver);
    }
}
