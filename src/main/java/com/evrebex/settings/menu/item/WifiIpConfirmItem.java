package com.evrebex.settings.menu.item;

import android.content.Context;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evrebex.adapter.android.net.IpInfo;
import com.evrebex.adapter.android.net.NetworkUtils;
import com.evrebex.adapter.android.net.WifiManagerAdapter;
import com.evrebex.adapter.android.net.WifiManagerAdapter.ActionListener;
import com.evrebex.base.MenuItem;
import com.evrebex.settings.R;
import com.evrebex.settings.net.wifi.bean.AccessPoint;
import com.evrebex.settings.net.wifi.callback.OnWiFiItemCallback;
import com.evrebex.settings.net.wifi.fragment.WifiIpConfigFragment;
import com.evrebex.tv.function.enums.EnumStatus;

public class WifiIpConfirmItem extends MenuItem implements WifiIpConfigFragment.AccessPointOwner {

    protected WifiManager mWifiManager;
    protected WifiManagerAdapter mWifiManagerAdapter;
    private AccessPoint mAccessPoint;
    private WifiConfiguration mWifiConfiguration;
    private boolean mIsCurrentConnectedWifi;
    private IpInfo mIpInfo;
    private Handler mHandler=new Handler();

    public static String byteToAddress(byte[] bytes){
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
    @Override
    protected int getIconRes() {
        return 0;
    }
    @Override
    protected int getTitleRes() {
        return 0;
    }
	@Override
	protected int getLayoutRes() {
		return R.layout.menu_item_title_summary_wrapper;
	}

	@Override
	public ViewGroup.LayoutParams getParams() {
		return new ViewGroup.LayoutParams((int)getContext().getResources().getDimension(R.dimen.p1280), (int)getContext().getResources().getDimension(R.dimen.p422));
	}

	/**
	 * Enabled only while SettingWirelessAutoIp.sStaticEnabled is true.
	 */
	@Override
    public EnumStatus getStatus() {
        return SettingWirelessAutoIp.sStaticEnabled ? EnumStatus.ENABLE : EnumStatus.DISABLE;
    }

	/**
	 * Returning false leaves every key event unconsumed.
	 */
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onClick(View v) {
		// mIpInfo must be set through ownIpInfo before a click. Each check below stops at the first
		// bad field, shows its message and saves nothing.
		String ipAddress = byteToAddress(mIpInfo.ipAddress);
		String gateway = byteToAddress(mIpInfo.gateway);
		String netmask = byteToAddress(mIpInfo.netmask);
		String dns1;
		String dns2;

		Log.e("WifiIpConfirmItem:", "onClick--:"+"ipAddress"+ipAddress);
		Log.e("WifiIpConfirmItem:", "onClick--:"+"gateway"+gateway);
		Log.e("WifiIpConfirmItem:", "onClick--:"+"netmask"+netmask);
		String ip=getContext().getResources().getString(R.string.invalidate_ip);
		String gat=getContext().getResources().getString(R.string.invalidate_gateway);
		String mask=getContext().getResources().getString(R.string.invalidate_netmask);
		String dsn1=getContext().getResources().getString(R.string.invalidate_dns1);
		String dsn2=getContext().getResources().getString(R.string.invalidate_dns2);

		try{
			NetworkUtils.numericToInetAddress(ipAddress);
		}catch (IllegalArgumentException e) {
			Toast.makeText(getContext(),ip,Toast.LENGTH_SHORT).show();
			return;
		}
		try{
			NetworkUtils.numericToInetAddress(gateway);
		}catch (IllegalArgumentException e) {
			Toast.makeText(getContext(),gat,Toast.LENGTH_SHORT).show();
			return;
		}
		try{
			NetworkUtils.numericToInetAddress(netmask);
			// A netmask that parses but yields prefix length 0 is rejected as well.
			int netMaskLength = NetworkUtils.strToPrefixLength(netmask);
			Log.e("WifiIpConfirmItem:", "onClick--:"+netMaskLength);
			if(netMaskLength == 0){
				Toast.makeText(getContext(),mask,Toast.LENGTH_SHORT).show();
				return;
			}
		}catch (IllegalArgumentException e) {
			Toast.makeText(getContext(),mask,Toast.LENGTH_SHORT).show();
			return;
		}
		// DNS1 is required, so an empty list fails here.
		if (mIpInfo.dns.size() > 0) {
			dns1 = byteToAddress(mIpInfo.dns.get(0));
			Log.e("WifiIpConfirmItem:", "onClick--:"+"dns1"+dns1);
			try{
				NetworkUtils.numericToInetAddress(dns1);
			}catch (IllegalArgumentException e) {
				Toast.makeText(getContext(),dsn1,Toast.LENGTH_SHORT).show();
				return;
			}
		}else {
			Toast.makeText(getContext(),dsn1,Toast.LENGTH_SHORT).show();
			return;
		}
		// DNS2 is optional and is checked only when present and non-empty; an entry that is not
		// four bytes formats to "" and is skipped.
		if (mIpInfo.dns.size() > 1) {
			dns2 = byteToAddress(mIpInfo.dns.get(1));
			Log.e("WifiIpConfirmItem:", "onClick--dns2:"+dns2);
			if (dns2.length() > 0) {
				try{
					NetworkUtils.numericToInetAddress(dns2);
				}catch (IllegalArgumentException e) {
					Toast.makeText(getContext(),dsn2,Toast.LENGTH_SHORT).show();
					return;
				}
			}
		}
        // For the network in use, disconnect, save, re-enable Wi-Fi and connect with the static
        // settings. Neither call waits for the other's callback. The access point is updated only
        // after connect succeeds.
        if(mIsCurrentConnectedWifi){
			mWifiManager.disconnect();
            mWifiManagerAdapter.saveStatic(mWifiConfiguration, mIpInfo, new ActionListener() {
				
				@Override
				public void onSuccess() {
					Log.e("WifiIpConfirmItem:", "onSuccess--:");
				}
				
				@Override
				public void onFailure(int reason) {
					Log.e("WifiIpConfirmItem:", "onFailure--:"+reason);
				}
			});
			mWifiManager.setWifiEnabled(true);
			mWifiManagerAdapter.connectStatic(mWifiConfiguration, mIpInfo, new ActionListener() {
				
				@Override
				public void onSuccess() {
					Log.e("WifiIpConfirmItem:", "onSuccess--:");
					mAccessPoint.update(mWifiConfiguration);
				}
				
				@Override
				public void onFailure(int reason) {
					Log.e("WifiIpConfirmItem:", "onFailure--:"+reason);
				}
			});
		}else{
			// For a network not in use, only save; the access point is updated on success.
			mWifiManagerAdapter.saveStatic(mWifiConfiguration, mIpInfo, new ActionListener() {
				
				@Override
				public void onSuccess() {
					Log.e("WifiIpConfirmItem:", "onSuccess--:");
					mAccessPoint.update(mWifiConfiguration);
				}
				
				@Override
				public void onFailure(int reason) {
					Log.e("WifiIpConfirmItem:", "onFailure--:"+reason);
				}
			});
		}
        // Runs 1500 ms later whether or not save or connect succeeded, and only if the context
        // implements OnWiFiItemCallback.
        mRoot.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(getContext() instanceof OnWiFiItemCallback)
				{
					((OnWiFiItemCallback)getContext()).onRefresh();
					((OnWiFiItemCallback)getContext()).onChangedSuccess();
				}
			}
		}, 1500);
        
	}
	@Override
    protected void onViewCreated() {
        // Both managers stay null until this runs, and onClick depends on them.
        mWifiManager=(WifiManager)getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mWifiManagerAdapter=new WifiManagerAdapter(getContext(), mWifiManager);
    }

	@Override
	public void ownAccessPoint(AccessPoint accessPoint, WifiConfiguration configuration, Context mContext) {
		this.mAccessPoint = accessPoint;
		this.mWifiConfiguration = configuration;
		String ssid = WifiIpInfoMenuItem.getCurrentSsid(mContext);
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
