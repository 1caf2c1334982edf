/*
 * Turns the Wi-Fi hotspot on and off from a switch menu item whose title is the hotspot name. It
 * picks a different start and stop path below Android O, on O/O_MR1, and from P upwards. A
 * broadcast receiver mirrors AP state changes into the checkbox and closes the loading dialog.
 * onViewCreated must run first, because it sets up the context, the managers, the adapter and the
 * receiver that the other methods use. onViewDetachedFromWindow releases them. While attached, the
 * instance is kept in sSwitchAp so the static reConnect can restart a running hotspot and make a
 * changed name or password take effect.
 */
package com.evrebex.settings.menu.item;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.evrebex.adapter.android.net.WifiManagerAdapter;
import com.evrebex.base.PropertiesUtil;
import com.evrebex.settings.R;
import com.evrebex.settings.dialog.LoadingDialog;
import com.evrebex.settings.menu.base.SwitchMenuItem;
import com.evrebex.settings.util.HotspotUtil;
import com.evrebex.tv.common.utils.ResourceUtils;
import com.evrebex.tv.function.model.base.ISwitchModel;
import com.evrebex.tv.function.presenter.FunctionBuilder;
import com.evrebex.tv.function.presenter.IFunction;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SwitchAp extends SwitchMenuItem {

    /**
     * Time of the last accepted toggle, used with mClickInterval to reject toggles less than 1500
     * ms apart.
     */
    private long mLastClickTime = 0;
    private final long mClickInterval = 1500;
    private LoadingDialog mLoading;
    private Toast mToast;
    private WifiManager mWifiManager;
    private Context mContext;
    private WifiManagerAdapter mWifiManagerAdapter;
    /**
     * True while reConnects is restarting the AP. It blocks user toggles and further restarts
     * until mRunnable sees the AP enabled again.
     */
    private boolean mReconnecting;
    /**
     * Makes the first onClick(View) enable the checkbox once, whatever state it was left in.
     */
    private boolean mOneShot;
    private Runnable mRunnable;
    protected String mHotspotName;
    private WifiConfiguration mWifiConfig;
    private String passWord;
    private ConnectivityManager mCm;
    private String[] mWifiRegexs;
    /**
     * Captures whether station Wi-Fi was on when the view was created. stopTetherAndroid9 uses it
     * to turn Wi-Fi back on.
     */
    private boolean mIsWifiOriginOn = false;//wifi是否开启
    private IntentFilter mIntentFilter;
    private static final IntentFilter TETHER_STATE_CHANGE_FILTER;
    /**
     * Set in onViewCreated and cleared on detach, so reConnect reaches only an attached instance.
     */
    static SwitchAp sSwitchAp;
    /**
     * While true, an enabled report from the receiver leaves the checkbox unchanged during the
     * intermediate restart in reConnects.
     */
    private boolean mRestartWifiApAfterConfigChange;

    static {
        TETHER_STATE_CHANGE_FILTER = new IntentFilter("android.net.conn.TETHER_STATE_CHANGED");
        TETHER_STATE_CHANGE_FILTER.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
    }

    public SwitchAp() {
        // Poll used after a restart. If the AP is not yet enabled (13), it re-applies the config,
        // requests the soft AP again and checks once more 3000 ms later. Once enabled, it ends and
        // clears mReconnecting.
        mRunnable = new Runnable() {

            @Override
            public void run() {
                int wifiApState = mWifiManagerAdapter.getWifiApState();
                // 13: AP enabled
                if(wifiApState == 13) {
                    mReconnecting = false;
                }else {
                    onClick();
                    setSoftapEnabled(true);
                    mCheckBox.postDelayed(this, 3000);
                }
            }
        };
    }

    /**
     * Looks up a public method by name and parameter types on the object's runtime class and
     * invokes it. It returns the method's result, or the Integer 0 when lookup or invocation
     * throws.
     */
    static Object callPublicMethod(String methodName, Object obj, Class[] paramsType, Object[] params) {
        try {
            Method method = obj.getClass().getMethod(methodName, paramsType);
            return method.invoke(obj, params);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    protected int getIconRes() {
        return 0;
    }

    @Override
    protected int getTitleRes() {
        return R.string.hotpotname;
    }

    /**
     * Applies the current hotspot config. If the AP is running, it is switched off and back on
     * with the new config. Otherwise the config is only stored for the next start. A null config,
     * from an unknown security type, does nothing.
     */
    public void onClick() {
        mWifiConfig = getConfig();
        if (mWifiConfig != null) {
            if (mWifiManagerAdapter.getWifiApState() == 13) {
                mWifiManagerAdapter.setWifiApEnabled(null, false);

                mWifiManagerAdapter.setWifiApEnabled(mWifiConfig, true);
            } else {
                mWifiManagerAdapter.setWifiApConfiguration(mWifiConfig);//设置热点名字和密码
            }

        }
    }

    @Override
    public void onClick(View view) {
        Log.e("SwitchAp:","onClick--:"+mCheckBox.isEnabled());
        if (!mOneShot) {
            mOneShot = true;
            mCheckBox.setEnabled(true);
        }
        // The first press only moves focus to the row. A toggle needs the row focused, no restart
        // in progress and an enabled checkbox.
        if (!mRoot.hasFocus()) {
            mRoot.requestFocus();
        } else if (!mReconnecting && mCheckBox.isEnabled()) {
            mFunction.toggle();
        }
    }

    @Override
    protected IFunction onCreateFunction() {
        return FunctionBuilder.obtainSwitchFunction().bindModel(new ISwitchModel() {
            @Override
            protected boolean getValue() {
                int state = mWifiManagerAdapter.getWifiApState();
                Log.e("SwitchAp:","getValue--:"+state);
                return state == 13;
            }
            @Override
            protected boolean hasModel() {
                return true;
            }
            @Override
            protected boolean setValue(boolean enable) {
                boolean isOk = false;
                // Debounce example: an accepted toggle at t=1000 ms followed by one at t=2000 ms
                // gives 1000 < 1500, so the second is rejected and false is returned.
                // mLastClickTime is only advanced by accepted presses.
                if (System.currentTimeMillis() - mLastClickTime < mClickInterval) {
                    if (!PropertiesUtil.en_mute_when_operation_busy_net()) {
                        String title = ResourceUtils.resToString(R.string.auto_ip_busy_operation);
                        showToast(title, 500);
                    }
                } else {
                    mLastClickTime = System.currentTimeMillis();
                    // A press during a restart passes the debounce but changes nothing and returns
                    // false.
                    if (!mReconnecting) {
                        isOk = true;
                        if (enable) {
                            // Below O, the config is written and the legacy soft AP call starts
                            // the hotspot. From P, the config is written and tethering is started
                            // with Wi-Fi off. On O/O_MR1, startTether applies the config once
                            // tethering reports started.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
                            {
                                onClick();
                                setSoftapEnabled(true);
                            }
                            else{
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                                    onClick();
                                    startTetherAndroid9();
                                }
                                else {
                                    startTether();
                                }
                            }
                            // The receiver dismisses this dialog once the AP reports enabling,
                            // enabled or failed; a failed tethering start dismisses it too.
                            if(mLoading == null){
                                mLoading = new LoadingDialog(SwitchAp.this.getContext());
                            }
                            mLoading.showWindow();
                        } else {
                            // Disabling mirrors enabling. From P, Wi-Fi may be turned back on by
                            // stopTetherAndroid9. On O/O_MR1, both tethering and the soft AP are
                            // stopped.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
                            {
                                setSoftapEnabled(false);
                            }
                            else{
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                                    stopTetherAndroid9();
                                }
                                else {
                                    stopTether();
                                    setSoftapEnabled(false);
                                }
                            }
                        }
                    }
                }
                return isOk;
            }
        });
    }

    @Override
    protected void onMenuItemsChanged() {
        // Security and password rows depend on the hotspot state, so they are redrawn by simple
        // class name whenever the menu items change.
        invalidateMenuItem(SpinnerSecurity.class.getSimpleName());
        invalidateMenuItem(TextPassWord.class.getSimpleName());
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.net.wifi.WIFI_AP_STATE_CHANGED".equals(intent.getAction())) {
                // 14: AP failed
                int wifiState = intent.getIntExtra("wifi_state", 14);
                handleWifiApStateChanged(wifiState);
                // 12: AP enabling, 13: AP enabled; a failed start (14) closes the dialog too
                if((wifiState == 12 || wifiState == 13 || wifiState == 14) && mLoading != null){
                    mLoading.dismissWindow();
                    mLoading = null;
                    if (wifiState != 14) {
                        Toast.makeText(context, R.string.wifi_hotspot_enabled, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };


    /**
     * Reuses one Toast so rapid messages replace each other instead of queuing. A blank title
     * shows empty text, and a duration of zero or less falls back to LENGTH_SHORT; any other value
     * is passed through as given.
     */
    private void showToast(String title, int duration) {
        if (mToast == null) {
            mToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
        }
        mToast.setText(TextUtils.isEmpty(title) ? "" : title);
        mToast.setDuration(duration <= 0 ? Toast.LENGTH_SHORT : duration);
        mToast.show();
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        mReconnecting = false;
        setDrawable(R.id.icon, ResourceUtils.resToDrawable(getIconRes()));
        // The title is the hotspot name rather than the string from getTitleRes, and getConfig
        // uses this name as the SSID.
        mHotspotName = HotspotUtil.getHotSpotName();
        setText(R.id.title, mHotspotName);

        mContext = getContext();
        mWifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mIsWifiOriginOn = mWifiManager != null && mWifiManager.isWifiEnabled();
        mCm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        mWifiManagerAdapter = new WifiManagerAdapter(getContext(), mWifiManager);

        mWifiRegexs = mWifiManagerAdapter.getTetherableWifiRegexs(mCm);
        mIntentFilter = new IntentFilter("android.net.wifi.WIFI_AP_STATE_CHANGED");
        mIntentFilter.addAction("android.net.conn.TETHER_STATE_CHANGED");
        mIntentFilter.addAction("android.intent.action.AIRPLANE_MODE");
        // Registered here and unregistered in onViewDetachedFromWindow. The two calls must stay
        // paired, or the receiver outlives the view or is unregistered twice.
        mContext.registerReceiver(mReceiver, mIntentFilter);
        // With no tetherable Wi-Fi interface pattern, the switch is shown off.
        if(mWifiRegexs == null || mWifiRegexs.length == 0){
            mCheckBox.setChecked(false);
            Log.e("SwitchAp:","onViewCreated--:faild regexs"+mWifiRegexs);
        }
        sSwitchAp = this;
    }

    @Override
    public void onViewDetachedFromWindow(View root) {
        super.onViewDetachedFromWindow(root);
        sSwitchAp =null;
        // mContext is set in onViewCreated, so detaching assumes that creation already ran.
        mContext.unregisterReceiver(mReceiver);
        mReconnecting = false;
        // Only the mRunnable poll is cancelled here.
        mCheckBox.removeCallbacks(mRunnable);
    }

    /**
     * Transitional states (10 disabling, 12 enabling) lock the checkbox. Enabled checks it, unless
     * a reConnects restart is under way, and unlocks it. Disabled and any other value uncheck and
     * unlock it.
     */
    private void handleWifiApStateChanged(int wifiState){
        switch (wifiState){
            case 12:
                Log.e("SwitchAp:","handleWifiApStateChanged--:WIFI_AP_STATE_ENABLING");
                mCheckBox.setEnabled(false);
                break;
            case 13:
                Log.e("SwitchAp:","handleWifiApStateChanged--:WIFI_AP_STATE_ENABLED");
                if(!mRestartWifiApAfterConfigChange){
                    mCheckBox.setChecked(true);
                }
                mCheckBox.setEnabled(true);
                break;
            case 10:
                Log.e("SwitchAp:","handleWifiApStateChanged--:WIFI_AP_STATE_DISABLING");
                mCheckBox.setEnabled(false);
                break;
            case 11:
                Log.e("SwitchAp:","handleWifiApStateChanged--:WIFI_AP_STATE_DISABLED");
                mCheckBox.setChecked(false);
                mCheckBox.setEnabled(true);
                break;
            default:
                Log.e("SwitchAp:","handleWifiApStateChanged--:default");
                mCheckBox.setChecked(false);
                mCheckBox.setEnabled(true);
                break;
        }
    }

    /**
     * When enabling while station Wi-Fi is on or turning on, Wi-Fi is switched off first and
     * wifi_saved_state is set to 1. When disabling, a saved 1 turns Wi-Fi back on and resets the
     * flag to 0. A missing setting counts as 0, so Wi-Fi is not restored.
     */
    public void setSoftapEnabled(boolean enable) {
        ContentResolver contentResolver = mContext.getContentResolver();
        int wifiState = mWifiManager.getWifiState();
        if (enable && ((wifiState == WifiManager.WIFI_STATE_ENABLING) || (wifiState == WifiManager.WIFI_STATE_ENABLED))) {
            mWifiManager.setWifiEnabled(false);
            Settings.Global.putInt(contentResolver, "wifi_saved_state", 1);
        }

        if (mWifiManagerAdapter.setWifiApEnabled(null, enable)) {
            // An accepted request locks the checkbox until the receiver reports the next AP state.
            mCheckBox.setEnabled(false);
        }
        if (!enable) {
            int flag = 0;
            try {
                flag = Settings.Global.getInt(contentResolver, "wifi_saved_state");
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            if (flag == 1) {
                mWifiManager.setWifiEnabled(true);
                Settings.Global.putInt(contentResolver, "wifi_saved_state", 0);
            }
        }
    }

    /**
     * The checkbox stays locked until an AP state broadcast or the failure callback unlocks it. On
     * success, the config is applied and the soft AP requested. Callbacks are delivered on the
     * main looper.
     */
    private void startTether() {
        mCheckBox.setEnabled(false);
        mWifiManagerAdapter.startTethering(mCm, 0, false, new WifiManagerAdapter.OnStartTetheringCallback() {

            @Override
            public void onTetheringStarted() {
                onClick();
                setSoftapEnabled(true);
            }

            @Override
            public void onTetheringFailed() {
                mCheckBox.setChecked(false);
                mCheckBox.setEnabled(true);
                if (mLoading != null) {
                    mLoading.dismissWindow();
                    mLoading = null;
                }
            }
        }, new Handler(Looper.getMainLooper()));
    }

    /**
     * Station Wi-Fi is switched off before tethering starts. Success needs no action here because
     * the receiver updates the checkbox and closes the dialog. Failure only closes the dialog.
     */
    private void startTetherAndroid9(){
        if (mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(false);
        }
        mWifiManagerAdapter.startTethering(mCm, 0, false, new WifiManagerAdapter.OnStartTetheringCallback() {

            @Override
            public void onTetheringStarted() {
            }

            @Override
            public void onTetheringFailed() {
                if (mLoading != null) {
                    mLoading.dismissWindow();
                    mLoading = null;
                }
            }
        }, new Handler(Looper.getMainLooper()));
    }

    private void stopTether() {
        mCheckBox.setEnabled(false);
        mWifiManagerAdapter.stopTethering(mCm, 0);
    }

    /**
     * Wi-Fi is turned back on only if it was on when the view was created, not based on
     * wifi_saved_state.
     */
    private void stopTetherAndroid9(){
        mWifiManagerAdapter.stopTethering(mCm, 0);
        if (mIsWifiOriginOn) {
            mWifiManager.setWifiEnabled(true);
        }
    }

    /**
     * security_type 0 gives an open network. 1, also the default when unset, gives WPA2-PSK with
     * the stored password when it is non-empty. Any other value returns null, which makes onClick
     * a no-op. The password read is also kept in passWord.
     */
    public WifiConfiguration getConfig() {
        WifiConfiguration wifiConfiguration = new WifiConfiguration();
        wifiConfiguration.SSID = mHotspotName;
        int security = Settings.System.getInt(this.getContext().getContentResolver(), "security_type", 1);
        passWord = Settings.System.getString(getContext().getContentResolver(), "ap_pass_word");
        switch (security) {
            case 0:
                wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
            case 1:
                // 4: WPA2-PSK key management
                wifiConfiguration.allowedKeyManagement.set(4);
                wifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                if (passWord != null && passWord.length() != 0) {
                    wifiConfiguration.preSharedKey = passWord;
                }
                break;
            default:
                return null;
        }

        return wifiConfiguration;
    }

    /**
     * Returns false when no instance is attached.
     */
    static boolean reConnect(){
        return sSwitchAp != null ? sSwitchAp.reConnects() : false;
    }

    /**
     * Returns false with a toast if a restart is already running, true if the AP was enabled
     * (restart begun) or disabled (11), and false otherwise. When the AP is disabled, nothing is
     * done, since getConfig is read again at the next start.
     */
    private boolean reConnects() {
        if(mReconnecting){
            Toast.makeText(getContext(), R.string.ap_reconnecting, Toast.LENGTH_SHORT).show();
            return false;
        }else {
            int state = mWifiManagerAdapter.getWifiApState();
            if(state == 13){
                mReconnecting = true;
                // Below O, the off-and-on inside onClick applies the config, and the poll starts
                // 3000 ms later. From O, the chain is: stop at t=0, start tethering at 2000 ms
                // with the restart flag set, stop again at 3000 ms, then clear the flag and start
                // again at 5000 ms. The poll begins at 8000 ms.
                if(Build.VERSION.SDK_INT <Build.VERSION_CODES.O){
                    onClick();
                    mCheckBox.postDelayed(mRunnable, 3000);
                }else {
                    stopTether();
                    setSoftapEnabled(false);
                    mCheckBox.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            startTether();
                            mRestartWifiApAfterConfigChange = true;
                            mCheckBox.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    stopTether();
                                    setSoftapEnabled(false);
                                    mCheckBox.postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            mRestartWifiApAfterConfigChange = false;
                                            startTether();
                                        }
                                    }, 2000);
                                    mCheckBox.postDelayed(mRunnable, 5000);
                                }
                            }, 1000);
                        }
                    }, 2000);
                }
                return true;
            }else if(state == 11){
                return true;
            }else {
                return false;
            }
        }
    }

}
