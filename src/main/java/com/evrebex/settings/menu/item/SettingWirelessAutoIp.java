package com.evrebex.settings.menu.item;

import android.content.Context;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.widget.Toast;

import com.evrebex.adapter.android.net.IpInfo;
import com.evrebex.adapter.android.net.NetworkUtils;
import com.evrebex.adapter.android.net.WifiManagerAdapter;
import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.SwitchMenuItem;
import com.evrebex.settings.net.wifi.bean.AccessPoint;
import com.evrebex.settings.net.wifi.fragment.WifiIpConfigFragment;
import com.evrebex.tv.function.model.base.ISwitchModel;
import com.evrebex.tv.function.presenter.FunctionBuilder;
import com.evrebex.tv.function.presenter.IFunction;

/**
 * Switch item that turns static IP on or off for one Wi-Fi access point. onViewCreated reads
 * mWifiConfiguration, so ownAccessPoint must run first for the initial state to match that access
 * point.
 */
public class SettingWirelessAutoIp extends SwitchMenuItem implements WifiIpConfigFragment.AccessPointOwner {

    /**
     * Static, so every instance shares it. onViewCreated sets it from the configuration, and
     * setValue sets it from the user.
     */
    public static boolean sStaticEnabled;

    private WifiManagerAdapter mWifiManagerAdapter;

    private boolean mIsSet;

    private AccessPoint mAccessPoint;
    private WifiConfiguration mWifiConfiguration;
    private IpInfo mIpInfo;

    private boolean mIsCurrentConnectedWifi;
    private boolean mFirstInIsStatic;

    protected static WifiManager mWifiManager;

    /**
     * Formats a 4-byte address as dotted decimal. The & 0xFF turns signed bytes into 0..255, so
     * byte -64 prints as 192. Any other length gives "".
     */
    public static String byteToString(byte[] ip) {
        String ipStr = "";
        if (ip.length == 4) {
            ipStr = (ip[0] & 0xFF) + "." + (ip[1] & 0xFF) + "." + (ip[2] & 0xFF) + "." + (ip[3] & 0xFF);
        }
        return ipStr;
    }

    /**
     * Reverse of byteToString. Input without exactly four dot-separated parts yields 0.0.0.0. A
     * non-numeric part throws NumberFormatException, and values above 255 wrap, so 256 becomes 0.
     */
    public static byte[] stringToByte(String ipStr) {
        String[] ips = ipStr.split("\\.");
        byte[] ip = new byte[4];
        if (ips.length == 4) {
            for (int i = 0; i < 4; i++) {
                ip[i] = (byte) (Integer.parseInt(ips[i]) & 0xFF);
            }
        }
        return ip;
    }

    @Override
    protected int getIconRes() {
        return 0;
    }

    @Override
    protected int getTitleRes() {
        return R.string.static_ip;
    }

    @Override
    protected IFunction onCreateFunction() {
        return FunctionBuilder.obtainSwitchFunction().bindModel(new ISwitchModel() {

            @Override
            protected boolean getValue() {
                // Once the user has toggled, show that choice instead of rereading the saved
                // configuration.
                if (mIsSet) {
                    return sStaticEnabled;
                }
                if (!mWifiManagerAdapter.isDhcp(mWifiConfiguration)) {
                    return true;
                }
                return false;
            }

            @Override
            protected boolean hasModel() {
                return true;
            }

            @Override
            protected boolean setValue(boolean value) {
                // Record the choice before invalidateMenuItems so the refreshed items already see
                // the new state.
                mIsSet = true;
                sStaticEnabled = value;
                SettingWirelessAutoIp.this.invalidateMenuItems();
                // Switching to DHCP acts only when the saved configuration is static. Switching to
                // static saves only when the network was static when the view was created.
                // Otherwise only the flag changes.
                if (!value && !mWifiManagerAdapter.isDhcp(mWifiConfiguration)) {
                    Log.e("SettingWirelessAutoIp:", "setValue--:saveNonStatic");
                    mWifiManagerAdapter.disable(mAccessPoint.networkId, null);

                    mWifiManagerAdapter.saveNonStatic(mWifiConfiguration, new WifiManagerAdapter.ActionListener() {

                        @Override
                        public void onFailure(int reason) {
                            Log.e("SettingWirelessAutoIp:", "onFailure--:" + reason);
                        }

                        @Override
                        public void onSuccess() {
                            mAccessPoint.update(mWifiConfiguration);
                            mWifiManager.setWifiEnabled(true);
                        }
                    });
                    // The connected network is reconnected at once, without waiting for the save
                    // callback, so the new addressing applies.
                    if (mIsCurrentConnectedWifi) {
                        mWifiManager.disconnect();
                        mWifiManagerAdapter.connect(mWifiConfiguration, null);
                        mWifiManager.setWifiEnabled(true);
                    }
                } else if (mFirstInIsStatic) {
                    Context context = SettingWirelessAutoIp.this.getContext();
                    String ipAddress = WifiIpConfirmItem.byteToAddress(mIpInfo.ipAddress);
                    String gateWay = WifiIpConfirmItem.byteToAddress(mIpInfo.gateway);
                    String netMask = WifiIpConfirmItem.byteToAddress(mIpInfo.netmask);
                    Log.e("WifiIpConfirmItem:", "onClick--:ipAddress" + ipAddress);
                    Log.e("WifiIpConfirmItem:", "onClick--:gateway" + gateWay);
                    Log.e("WifiIpConfirmItem:", "onClick--:netmask" + netMask);
                    try {
                        NetworkUtils.numericToInetAddress(ipAddress);
                    } catch (IllegalArgumentException e) {
                        Toast.makeText(context, context.getString(R.string.invalidate_ip), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    try {
                        NetworkUtils.numericToInetAddress(gateWay);
                    } catch (IllegalArgumentException e) {
                        Toast.makeText(context, context.getString(R.string.invalidate_gateway), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    try {
                        NetworkUtils.numericToInetAddress(netMask);
                        int prefixLength = NetworkUtils.strToPrefixLength(netMask);
                        Log.e("WifiIpConfirmItem:", "onClick--:prefixLength:" + prefixLength);
                        if (prefixLength == 0) {
                            Toast.makeText(context, context.getString(R.string.invalidate_netmask), Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    } catch (IllegalArgumentException e) {
                        Toast.makeText(context, context.getString(R.string.invalidate_netmask), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    // At least one DNS entry is required. The second is checked only when it
                    // exists and its text is non-empty.
                    if (mIpInfo.dns.size() > 0) {
                        String dns1 = WifiIpConfirmItem.byteToAddress(mIpInfo.dns.get(0));
                        Log.e("WifiIpConfirmItem:", "onClick--:dns1" + dns1);
                        try {
                            NetworkUtils.numericToInetAddress(dns1);
                        } catch (IllegalArgumentException e) {
                            Toast.makeText(context, context.getString(R.string.invalidate_dns1), Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        if (mIpInfo.dns.size() > 1) {
                            String dns2 = WifiIpConfirmItem.byteToAddress(mIpInfo.dns.get(1));
                            Log.e("WifiIpConfirmItem:", "onClick--dns2:" + dns2);
                            if (dns2.length() > 0) {
                                try {
                                    NetworkUtils.numericToInetAddress(dns2);
                                } catch (IllegalArgumentException e) {
                                    Toast.makeText(context, context.getString(R.string.invalidate_dns2), Toast.LENGTH_SHORT).show();
                                    return false;
                                }
                            }
                        }
                    } else {
                        Toast.makeText(context, context.getString(R.string.invalidate_dns1), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    mWifiManagerAdapter.saveStatic(mWifiConfiguration, mIpInfo, new WifiManagerAdapter.ActionListener() {
                        @Override
                        public void onFailure(int reason) {
                            Log.e("WifiIpConfirmItem:", "onFailure--:" + reason);
                        }

                        @Override
                        public void onSuccess() {
                            Log.e("WifiIpConfirmItem:", "onSuccess--:");
                            mAccessPoint.update(mWifiConfiguration);
                            mWifiManager.setWifiEnabled(true);
                        }
                    });
                    if (mIsCurrentConnectedWifi) {
                        mWifiManager.disconnect();
                        mWifiManagerAdapter.connect(mWifiConfiguration, null);
                        mWifiManager.setWifiEnabled(true);
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        mWifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mWifiManagerAdapter = new WifiManagerAdapter(getContext(), mWifiManager);
        // The initial state is static whenever the configuration is not DHCP. mFirstInIsStatic
        // keeps that starting value for setValue.
        sStaticEnabled = !mWifiManagerAdapter.isDhcp(mWifiConfiguration);
        mFirstInIsStatic = sStaticEnabled;
    }

    @Override
    public void ownAccessPoint(AccessPoint accessPoint, WifiConfiguration config, Context context) {
        mAccessPoint = accessPoint;
        mWifiConfiguration = config;
        String currentSSID = WifiIpInfoMenuItem.getCurrentSsid(context);

        if (currentSSID != null) {
            // -1 is the platform's invalid network id, meaning the access point has no saved
            // configuration.
            if (mAccessPoint.networkId != -1 && mAccessPoint.getConfig() != null
                    && mAccessPoint.getConfig().SSID.equals(currentSSID)) {
                mIsCurrentConnectedWifi = true;
            }
        } else {
            if (mAccessPoint.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
                mIsCurrentConnectedWifi = true;
            }
        }
    }

    @Override
    public void ownIpInfo(IpInfo ipInfo) {
        mIpInfo = ipInfo;
    }
}
