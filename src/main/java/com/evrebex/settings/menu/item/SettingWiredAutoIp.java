/*
 * Switch menu item that turns DHCP on or off for the wired connection through an
 * EthernetManagerAdapter created in onViewCreated, which must run before the switch model reads or
 * writes it. Toggles that come less than a second after the last accepted one are rejected, with
 * an optional busy toast. While the view is attached, a receiver for connectivity and Wi-Fi state
 * broadcasts refreshes all menu items once the adapter reports a non-zero IP address.
 */
package com.evrebex.settings.menu.item;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.evrebex.adapter.android.net.EthernetManagerAdapter;
import com.evrebex.adapter.android.net.NetworkUtils;
import com.evrebex.base.PropertiesUtil;
import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.SwitchMenuItem;
import com.evrebex.settings.net.NetWorkUtil;
import com.evrebex.tv.common.utils.CLog;
import com.evrebex.tv.common.utils.ResourceUtils;
import com.evrebex.tv.function.model.base.ISwitchModel;
import com.evrebex.tv.function.presenter.FunctionBuilder;
import com.evrebex.tv.function.presenter.IFunction;

/**
 * @desc: 自动获取IP地址开关
 */
public class SettingWiredAutoIp extends SwitchMenuItem {

    private EthernetManagerAdapter adapter;
    /**
     * Set at construction, so a toggle within the first second after the item is built is rejected
     * too.
     */
    private long mLastClickTime = System.currentTimeMillis();
    private boolean isConnectedBeforeChanged = false;
    private Toast mToast;

    @Override
    protected int getIconRes() {
        return 0;
    }

    @Override
    protected int getTitleRes() {
        return R.string.autoip;
    }

    @Override
    protected IFunction onCreateFunction() {

        return FunctionBuilder.obtainSwitchFunction()
                .bindModel(new ISwitchModel() {
                    @Override
                    protected boolean hasModel() {
                        return true;
                    }

                    @Override
                    protected boolean getValue() {
                        return adapter.isDhcp();
                    }

                    @Override
                    protected boolean setValue(boolean enable) {
                        // Ignore switches that follow the previous one within a second
                        if (System.currentTimeMillis() - mLastClickTime < 1000) {
                            // The busy toast appears only when this property is false.
                            boolean show = PropertiesUtil.en_mute_when_operation_busy_net();
                            if (!show) {
                                showToast(ResourceUtils.resToString(R.string.auto_ip_busy_operation), 500);
                            }
                            // Rejected toggles leave mLastClickTime unchanged, so the window
                            // counts from the last accepted change: accepted at 0 ms, presses at
                            // 600 and 900 ms are rejected, and one at 1000 ms is accepted.
                            return false;
                        }
                        mLastClickTime = System.currentTimeMillis();
                        isConnectedBeforeChanged = NetWorkUtil.isEthernetConnected(getContext());
                        return adapter.enableDhcp(enable);
                    }
                });
    }

    private void showToast(String msg, int duration) {
        // One Toast is created lazily and reused; each call updates its text and duration.
        if (mToast == null) {
            mToast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
        }
        mToast.setText(TextUtils.isEmpty(msg) ? "" : msg);
        mToast.setDuration(duration > 0 ? duration : Toast.LENGTH_SHORT);
        mToast.show();
    }

    @Override
    protected void onMenuItemsChanged() {
        invalidateMenuItems();
    }

    private BroadcastReceiver mNetChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CLog.w(intent.getAction());
            if (adapter != null && !"0.0.0.0".equals(NetworkUtils.byte2string(adapter.getIpInfo().ipAddress))) {
                CLog.w("refresh all items on valid ip connected.");
                invalidateMenuItems();
            }
        }
    };

    @Override
    public void onViewAttachedToWindow(View v) {
        super.onViewAttachedToWindow(v);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // Paired with unregisterReceiver on detach; a detach without a prior attach would make
        // unregisterReceiver throw IllegalArgumentException.
        getContext().registerReceiver(mNetChangedReceiver, filter);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        getContext().unregisterReceiver(mNetChangedReceiver);
        super.onViewDetachedFromWindow(v);
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        adapter = new EthernetManagerAdapter(getContext());
    }
}
