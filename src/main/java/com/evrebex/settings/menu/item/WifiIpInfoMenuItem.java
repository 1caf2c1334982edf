package com.evrebex.settings.menu.item;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.evrebex.adapter.android.net.IpInfo;
import com.evrebex.adapter.android.net.NetworkUtils;
import com.evrebex.adapter.android.net.WifiManagerAdapter;
import com.evrebex.settings.menu.base.TitleSummaryMenuItem;
import com.evrebex.settings.net.IpSettingDialog;
import com.evrebex.settings.net.wifi.bean.AccessPoint;
import com.evrebex.settings.net.wifi.fragment.WifiIpConfigFragment;
import com.evrebex.tv.common.utils.CLog;
import com.evrebex.tv.function.enums.EnumStatus;

/**
 * Base row for one IPv4 field. Subclasses read and write the four bytes through getIpInfo and
 * setIpInfo, and the dialog edits them.
 */
public abstract class WifiIpInfoMenuItem extends TitleSummaryMenuItem implements IpSettingDialog.IpSettingListener,
        WifiIpConfigFragment.AccessPointOwner {
	private AccessPoint mAccessPoint;
	private IpSettingDialog mDialog;
	boolean mIsCurrentConnectedWifi;
	boolean mNewSet;
	WifiConfiguration mWifiConfiguration;
	IpInfo mIpInfo;
	@Override
	public void onViewCreated() {
        super.onViewCreated();
        mWifiManager=(WifiManager)getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mWifiManagerAdapter=new WifiManagerAdapter(getContext(), mWifiManager);
    }
    protected WifiManager mWifiManager;
    protected WifiManagerAdapter mWifiManagerAdapter;
    abstract protected int getDialogTitleRes();

    /**
     * Returns null when there is no connected Wi-Fi network or no connection info.
     */
    public static String getCurrentSsid(Context context) {
        String ssid = null;
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo == null || !networkInfo.isConnected()) {
            return ssid;
        }
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info != null) {
            ssid = info.getSSID();
        }
        return ssid;
    }
	/**
	 * Same formatting as WifiIpConfirmItem.byteToAddress: four bytes give dotted decimal, any
	 * other length gives "".
	 */
	public static String byteToString(byte[] bytes){
        String address="";
        if (bytes.length ==4) {
            int b0 = (int)(bytes[0] & 0xFF);
            int b1 = (int)(bytes[1] & 0xFF);
            int b2 = (int)(bytes[2] & 0xFF);
            int b3 = (int)(bytes[3] & 0xFF);
            address = b0 + "." + b1 + "." + b2 + "." + b3;
        }
        return address;
	}
    abstract protected byte[] getIpInfo();

    abstract protected void setIpInfo(byte[] ipInfo);

    protected String getDialogTitle() {
        return "";
    }

    @Override
    public EnumStatus getStatus() {
        return SettingWirelessAutoIp.sStaticEnabled ? EnumStatus.ENABLE : EnumStatus.DISABLE;
    }
    @Override
    public String getSummary() {
        // Shown when getIpInfo returns null.
        String ip = "255.255.255.255";
        byte[] ipInfo = getIpInfo();
        if (ipInfo != null) {
            ip = NetworkUtils.byte2string(ipInfo);
        }
        return ip;
    }

	@Override
	protected int getIconRes() {
		return 0;
	}

    @Override
    protected boolean onAction() {
        // A null from getIpInfo leaves the wheels at 0.0.0.0; a shorter array throws.
        int[] values = new int[4];
        byte[] ipInfo = getIpInfo();
        for (int i = 0; ipInfo != null && i < values.length; i++) {
            values[i] = ((int) ipInfo[i]) & 0xff;
            CLog.d("int value is " + values[i]);
        }
        // Built once and reused. A title resource of -1 selects the string from getDialogTitle
        // instead.
        if (mDialog == null) {
            mDialog = new IpSettingDialog(getContext());
            mDialog.setIpSettingListener(this);
            if (getDialogTitleRes() == -1) {
                mDialog.withTitle(getDialogTitle());
            } else {
                mDialog.withTitle(getDialogTitleRes());
            }
        }
        mDialog.setWheelValue(values);
        mDialog.show();
        return true;
    }

    // Parses a dotted IPv4 string; returns all zeros unless it has exactly four parts.
    public static byte[] stringToByte(String address) {
        String[] patterns = address.split("\\.");
        byte[] historyPatterns = new byte[4];
        if (patterns.length == 4) {
            for (int i = 0; i < 4; i++) {
                // Each part is masked to 8 bits, so "300" becomes 44; a non-numeric part throws
                // NumberFormatException.
                historyPatterns[i] = (byte) (Integer.parseInt(patterns[i]) & 0xff);
            }
        }
        return historyPatterns;
    }

	@Override
	public void settingFinished(int[] values) {
		// Results without exactly four values are ignored. mNewSet records that the user edited
		// this field.
		if (values.length == 4) {
			byte[] patterns = new byte[4];
			for (byte i = 0; i < patterns.length; i++) {
				patterns[i] = (byte) (values[i] & 0xff);
			}
			mNewSet=true;
			setIpInfo(patterns);
			invalidate();
		}
	}
	@Override
	public void ownAccessPoint(AccessPoint accessPoint, WifiConfiguration configuration, Context mContext) {
		this.mAccessPoint = accessPoint;
		this.mWifiConfiguration = configuration;
		String ssid = getCurrentSsid(mContext);
		if (ssid != null) {
			if (mAccessPoint.networkId != -1
					&& mAccessPoint.getConfig() != null
					&& mAccessPoint.getConfig().SSID.equals(ssid)) {
				mIsCurrentConnectedWifi = true;
			}
		} else if (mAccessPoint.getDetailedState() == DetailedState.CONNECTED) {
			mIsCurrentConnectedWifi = true;
		}
	}

	@Override
	public void ownIpInfo(IpInfo ipInfo) {
		this.mIpInfo = ipInfo;
		
	}
}
