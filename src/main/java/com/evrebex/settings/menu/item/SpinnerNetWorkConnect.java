/*
 * Menu entry that switches between wired and wireless networking by turning Wi‑Fi on or off. An
 * anonymous options model maps the Wi‑Fi enabled flag to a two-entry list, and when it is set it
 * turns off the hotspot before enabling Wi‑Fi. The left and right keys are handled here rather
 * than passed on. Each accepted press is throttled by one shared timestamp and refused while Wi‑Fi
 * is in a transitional state, with an optional busy toast. The Wi‑Fi manager and adapter are
 * fetched in onViewCreated, which must run before the model or the key handler is used.
 */
package com.evrebex.settings.menu.item;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.evrebex.adapter.android.net.WifiManagerAdapter;
import com.evrebex.base.PropertiesUtil;
import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.OptionsMenuItem;
import com.evrebex.settings.net.EnumNetworkType;
import com.evrebex.tv.common.utils.CLog;
import com.evrebex.tv.common.utils.ResourceUtils;
import com.evrebex.tv.function.model.base.IOptionsModel;
import com.evrebex.tv.function.presenter.IFunction;
import com.evrebex.tv.function.presenter.impl.OptionsFunction;

import java.util.Arrays;
import java.util.List;

public class SpinnerNetWorkConnect extends OptionsMenuItem {
    /**
     * Indices returned by getPosition; they must match where ETHERNET and WIFI fall in
     * EnumNetworkType.values(), which getValues lists in declaration order.
     */
    private static final int POSITION_WIFI = 1;
    private static final int POSITION_ETHERNET = 0;
    private static final int TOAST_INTERVAL = 200;
    private static final String TAG = SpinnerNetWorkConnect.class.getSimpleName();
    private WifiManager mWifiManager;
    private WifiManagerAdapter mAdapter;
    private static final int CLICK_INTERVAL = 1500;
    /**
     * Time of the last accepted move, shared by both keys, so a left press followed quickly by a
     * right press is also throttled.
     */
    private long mLastClickTime;
    /**
     * A single toast is reused across presses, so repeated busy messages replace its text instead
     * of stacking new toasts.
     */
    private Toast mToast;
    /**
     * Maps a WifiManager state code to its constant name for logging; any other code yields an
     * empty string.
     */
    private String getWifiState (int wifiState){
        String value="";
        switch (wifiState){
            case WifiManager.WIFI_STATE_DISABLED:
                value="WIFI_STATE_DISABLED";
                break;
            case WifiManager.WIFI_STATE_DISABLING:
                value="WIFI_STATE_DISABLING";
                break;
            case WifiManager.WIFI_STATE_ENABLED:
                value="WIFI_STATE_ENABLED";
                break;
            case WifiManager.WIFI_STATE_ENABLING:
                value="WIFI_STATE_ENABLING";
                break;
            case WifiManager.WIFI_STATE_UNKNOWN:
                value="WIFI_STATE_UNKNOWN";
                break;
        }
        return value;
    }
    private void showToast(int resId, int intervalTime) {
        if (mToast == null) {
            mToast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
        }
        // A non-positive id keeps the previous text; a non-positive interval falls back to
        // LENGTH_SHORT.
        if (resId > 0) {
            mToast.setText(resId);
        }
        mToast.setDuration(intervalTime > 0 ? intervalTime : Toast.LENGTH_SHORT);
        mToast.show();
    }

    @Override
    protected int getIconRes() {
        return R.drawable.advance_network_connect;
    }

    @Override
    protected int getTitleRes() {
        return R.string.netmode;
    }

    @Override
    protected IFunction onCreateFunction() {
        // Options function whose isLoop returns false, bound to the network model declared below.
        return new OptionsFunction() {
            @Override
            public boolean isLoop() {
                return false;
            }
        }.bindModel(mNetworkModel);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Until a function exists, no key is consumed.
        if (mFunction == null) {
            return false;
        }

        // Key-up events fall through unconsumed, so each press acts once.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                // Left acts only from the Wi‑Fi position, moving to the previous entry (wired);
                // from the wired position the key is not consumed.
                if (mNetworkModel.getPosition() == POSITION_WIFI) {
                    long now = System.currentTimeMillis();
                    // With presses at 1000 ms and 2000 ms the gap of 1000 is below 1500, so the
                    // second press is swallowed and the stored time stays 1000; a press at 2600
                    // then passes.
                    if (now - mLastClickTime < CLICK_INTERVAL) {
                        if(!PropertiesUtil.en_mute_when_operation_busy_net()){
                            // show busy toast if in interval
                            showToast(R.string.auto_ip_busy_operation, TOAST_INTERVAL);
                        }
                        return true;
                    } else {
                        // The time is recorded before the Wi‑Fi state check, so a press refused
                        // for a busy state still starts a new interval.
                        mLastClickTime = now;
                    }
                    // Leaving Wi‑Fi is allowed only from ENABLED or UNKNOWN; in DISABLED,
                    // DISABLING or ENABLING the key is consumed with no change.
                    if(mWifiManager.getWifiState() !=WifiManager.WIFI_STATE_ENABLED && mWifiManager.getWifiState() !=WifiManager.WIFI_STATE_UNKNOWN){
                        CLog.d(TAG,"Wifi-State != WifiManager.WIFI_STATE_ENABLED");
                        CLog.d(TAG,"Wifi-State == "+getWifiState(mWifiManager.getWifiState()));
                        // show busy toast while wifi is still changing state
                        if(!PropertiesUtil.en_mute_when_operation_busy_net()){
                            showToast(R.string.auto_ip_busy_operation, TOAST_INTERVAL);
                        }
                        return true;
                    }
                    mFunction.onPrev();
                    return true;
                }
            } break;

            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                // Right acts only from the wired position, moving to the next entry (Wi‑Fi).
                if (mNetworkModel.getPosition() == POSITION_ETHERNET) {
                    long now = System.currentTimeMillis();
                    if (now - mLastClickTime < CLICK_INTERVAL) {
                        if(!PropertiesUtil.en_mute_when_operation_busy_net()){
                            // show busy toast if in interval
                            showToast(R.string.auto_ip_busy_operation, TOAST_INTERVAL);
                        }
                        return true;
                    } else {
                        mLastClickTime = now;
                    }
                    // Entering Wi‑Fi is allowed only from DISABLED or UNKNOWN, so a press while
                    // Wi‑Fi is still disabling or enabling is consumed with no change.
                    if(mWifiManager.getWifiState() !=WifiManager.WIFI_STATE_DISABLED && mWifiManager.getWifiState() !=WifiManager.WIFI_STATE_UNKNOWN){
                        CLog.d(TAG,"Wifi-State != WifiManager.WIFI_STATE_DISABLED");
                        CLog.d(TAG,"Wifi-State == "+getWifiState(mWifiManager.getWifiState()));
                        // show busy toast while wifi is still changing state
                        if(!PropertiesUtil.en_mute_when_operation_busy_net()){
                            showToast(R.string.auto_ip_busy_operation, TOAST_INTERVAL);
                        }
                        return true;
                    }
                    mFunction.onNext();
                    return true;
                }
            } break;
        }

        // Other keys, and left or right pressed at the matching end of the list, are left to the
        // caller.
        return false;
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();

        // Taken from the application context; getPosition, getValue, setValue and onKey all
        // dereference this field, so they depend on this method having run.
        mWifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mAdapter = new WifiManagerAdapter(getContext(), mWifiManager);
    }

    private IOptionsModel<EnumNetworkType> mNetworkModel = new IOptionsModel<EnumNetworkType>() {
        @Override
        protected boolean hasModel() {
            return true;
        }

        @Override
        protected List<EnumNetworkType> getValues() {
            return Arrays.asList(EnumNetworkType.values());
        }

        @Override
        protected String getOptionDisplay(EnumNetworkType optionValue) {
            boolean isWifi = optionValue == EnumNetworkType.WIFI;
            return ResourceUtils.resToString(isWifi ? R.string.wireless : R.string.wirenetwork);
        }

        @Override
        public int getPosition() {
            // isWifiEnabled is true only in the ENABLED state, so while Wi‑Fi is enabling the
            // entry still shows wired.
            return mWifiManager.isWifiEnabled() ? POSITION_WIFI : POSITION_ETHERNET;
        }

        @Override
        protected EnumNetworkType getValue() {
            return mWifiManager.isWifiEnabled() ? EnumNetworkType.WIFI : EnumNetworkType.ETHERNET;
        }

        @Override
        protected boolean setValue(EnumNetworkType optionValue) {
            // Any value other than WIFI turns Wi‑Fi off.
            boolean enabled = optionValue == EnumNetworkType.WIFI;

            // close wifi ap when open wifi
            if (enabled && mAdapter.isWifiApEnabled()) {
                mAdapter.setWifiApEnabled(null, false);
            }

            mWifiManager.setWifiEnabled(enabled);

            // True is returned whatever setWifiEnabled reports; the shown value comes from
            // isWifiEnabled on the next read.
            return true;
        }
    };
}
