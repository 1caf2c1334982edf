/*
 * Draws one row of a Wi-Fi list, either for an access point or, when none is set, as an "add
 * network" entry. setAccessPoint stores the AccessPoint and calls refreshView, which updates the
 * SSID, the status text, the signal icon and the right arrow, picking the focused or unfocused
 * colour and icon for each. Two system properties decide whether a static IP screen can be opened
 * and whether an animated progress view replaces the status text while connecting. The host
 * context must be a FragmentActivity that also implements OnWiFiItemCallback and
 * OnBackStackChangedListener, since openStaticConfig casts it to all three.
 */
package com.evrebex.settings.net.wifi.widget;

import android.content.Context;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrebex.base.BaseView;
import com.evrebex.base.PropertiesUtil;
import com.evrebex.settings.R;
import com.evrebex.settings.net.wifi.bean.AccessPoint;
import com.evrebex.settings.net.wifi.callback.OnWiFiItemCallback;
import com.evrebex.settings.net.wifi.data.WifiSourceHelper;
import com.evrebex.settings.net.wifi.fragment.WifiIpConfigFragment;
import com.evrebex.settings.view.MqTextView;

public class WifiItemTextView extends BaseView implements OnFocusChangeListener {

    private MqTextView mConnectionView;
    private ImageView mEncryptView;
    private ProgressTextView mProgressView;
    private TextView mSsidView;
    private ImageView mStrengthView;
    private ImageView mIvConnection;

    private AccessPoint ap;
    /**
     * Read again in initViews, which also hides the arrow when this option is off.
     */
    private boolean mUseStatic = PropertiesUtil.option_static_wifi_ip();
    /**
     * Row index in the list; a tap on the arrow opens the IP screen only when it is above 0, but
     * the D-pad right key does not check it.
     */
    private int position;

    private boolean mUseProgress = PropertiesUtil.en_wifi_connecting_status();

    public WifiItemTextView(Context context) {
        this(context, null);
    }

    public WifiItemTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WifiItemTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns true, meaning do not start the animation, when there is no progress view, no access
     * point or no config, when the access point is not saved, or when the animation is already
     * running; a saved access point with a config and a stopped animation gives false.
     */
    private boolean isConnectingShowing() {
        return !(mProgressView != null && ap != null
                && ap.isSaved()
                && !mProgressView.isRunning()
                && ap.getConfig() != null);
    }

    /**
     * Returns true only when the static IP option is on and an access point is set. It tells the
     * host through onRightClicked(position) first, then adds WifiIpConfigFragment over
     * android.R.id.content with the IP settings title and puts it on the back stack under its
     * class name, so Back removes it; the activity is added as a back stack listener on each call.
     */
    private boolean openStaticConfig() {

        if (mUseStatic && ap != null) {
            ((OnWiFiItemCallback)getContext()).onRightClicked(position);
            WifiIpConfigFragment fragment = new WifiIpConfigFragment();
            fragment.setAccessPoint(ap, getContext());
            Bundle b = new Bundle();
            b.putInt("title", R.string.ip_setting);
            fragment.setArguments(b);

            FragmentActivity activity = (FragmentActivity) getContext();
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            fragmentManager.addOnBackStackChangedListener((FragmentManager.OnBackStackChangedListener) activity);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(android.R.id.content, fragment);
            ft.addToBackStack(fragment.getClass().getName());
            ft.commit();
            return true;
        }
        return false;
    }

    /**
     * The selected state follows focus; a null or empty SSID shows the add network label instead.
     */
    private void refreshSsid(boolean hasFocus) {
        mSsidView.setSelected(hasFocus);
        if (ap != null && !TextUtils.isEmpty(ap.ssid)) {
            mSsidView.setText(ap.ssid);
        } else {
            mSsidView.setText(R.string.add_network);
        }
        // In each WifiSourceHelper pair used here, index 0 is the focused resource and index 1 the
        // unfocused one.
        mSsidView.setTextColor(hasFocus ? getResources().getColor(WifiSourceHelper.WIFI_TEXT_COLOR[0])
                : getResources().getColor(WifiSourceHelper.WIFI_TEXT_COLOR[1]));
    }

    /**
     * With the static option off, a non-null access point leaves the arrow as initViews set it,
     * which is hidden.
     */
    private void refreshStatusImg(boolean hasFocus) {
        if (ap == null) {
            mEncryptView.setVisibility(View.GONE);
        } else {
            if (mUseStatic) {
                mEncryptView.setOnClickListener(mRightClickListener);
                mEncryptView.setVisibility(View.VISIBLE);
                if (hasFocus) {
                    mEncryptView.setImageResource(R.drawable.wireless_page_icon_arrow_right_focus);
                } else {
                    mEncryptView.setImageResource(R.drawable.wireless_page_icon_arrow_right_unfocus);
                }
            }
        }
    }

    /**
     * A tap on an unfocused row only moves focus to it; a second tap opens the IP screen.
     */
    private OnClickListener mRightClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!hasFocus()) {
                requestFocus();
            } else if (mUseStatic && position > 0) {
                openStaticConfig();
            }
        }
    };

    /**
     * Shows connected, connecting or remembered for a saved network, or the security text for an
     * unsaved one; with no access point it shows only the add arrow.
     */
    private void refreshStatusText(boolean hasFocus) {
        if (ap == null) {
            if (mProgressView != null) {
                mProgressView.setVisibility(View.GONE);
                mProgressView.stop();
            }
            mConnectionView.setText("");
            mConnectionView.setVisibility(View.GONE);
            mIvConnection.setVisibility(View.VISIBLE);
            mIvConnection.setImageResource(hasFocus ? WifiSourceHelper.ADD_WIFI_ARROW_ICON[0] : WifiSourceHelper.ADD_WIFI_ARROW_ICON[1]);
        } else {
            // In progress mode the status text's visibility is left to showConnecting and
            // stopConnect.
            if (!mUseProgress) {
                mConnectionView.setVisibility(View.VISIBLE);
            }
            mIvConnection.setVisibility(View.GONE);

            WifiConfiguration config = ap.getConfig();
            DetailedState state = ap.getDetailedState();

            // A known detailed state takes priority over config.status: CONNECTED shows connected,
            // IDLE through AUTHENTICATING show the animation or remembered, and any other state
            // shows remembered.
            if (state != null && config != null) {
                Log.e("WifiItemTextView:", "refreshStatusText state--:" + state);
                switch (state) {
                    case CONNECTED:
                        showConnected();
                        break;
                    case IDLE:
                    case SCANNING:
                    case CONNECTING:
                    case OBTAINING_IPADDR:
                    case AUTHENTICATING: {
                        if (mUseProgress) {
                            showConnecting();
                        } else {
                            showSaved();
                        }
                    }
                    break;
                    default: {
                        showSaved();
                    }
                }
            } else if (config != null) {
                Log.e("WifiItemTextViewConfig:", "refreshStatusText--:" + config.status);
                // CURRENT counts as connected only with a valid network id and a CONNECTED state;
                // status values other than CURRENT, ENABLED and DISABLED leave the text unchanged.
                switch (config.status) {
                    case WifiConfiguration.Status.CURRENT:
                        if (ap.networkId == WifiConfiguration.INVALID_NETWORK_ID
                                || ap.getDetailedState() != DetailedState.CONNECTED) {
                            showSaved();
                        } else {
                            showConnected();
                        }
                        break;
                    case WifiConfiguration.Status.ENABLED:
                    case WifiConfiguration.Status.DISABLED:
                        showSaved();
                        break;
                    default:
                        break;
                }
            } else {
                // With no config, the network is not saved, so the animation stops and the
                // security type is shown instead.
                stopConnect();
                mConnectionView.setText(ap.getSecurityString(true));
            }
        }
        mConnectionView.setTextColor(hasFocus ? getResources().getColor(WifiSourceHelper.WIFI_TEXT_COLOR[0])
                : getResources().getColor(WifiSourceHelper.WIFI_TEXT_COLOR[1]));
        // The text scrolls only while the row has focus.
        mConnectionView.setEnableMarquee(hasFocus);
        if (mProgressView != null) {
            mProgressView.setTextColor(hasFocus ? getResources().getColor(WifiSourceHelper.WIFI_TEXT_COLOR[0])
                    : getResources().getColor(WifiSourceHelper.WIFI_TEXT_COLOR[1]));
        }
    }

    private void refreshStrengthImg(boolean hasFocus) {
        if (ap == null) {
            mStrengthView.setImageResource(hasFocus ? WifiSourceHelper.ADD_WIFI_PLUS_ICON[0]
                    : WifiSourceHelper.ADD_WIFI_PLUS_ICON[1]);
        } else {
            int level = ap.getLevel();
            int security = ap.security;
            // A level of -1 uses the first icon. Any other level is used directly as the array
            // index, so it must lie within the icon arrays; open networks use the plain set and
            // the rest use the lock set.
            if (level == -1) {
                if (security == AccessPoint.SECURITY_NONE) {
                    mStrengthView.setImageResource(WifiSourceHelper.WIFI_STRENGTH_BRIGHT_ICON[0]);
                } else {
                    mStrengthView.setImageResource(WifiSourceHelper.WIFI_STRENGTH_BRIGHT_ICON_LOCK[0]);
                }
            } else {
                if (security == AccessPoint.SECURITY_NONE) {
                    mStrengthView.setImageResource(WifiSourceHelper.WIFI_STRENGTH_BRIGHT_ICON[level]);
                } else {
                    mStrengthView.setImageResource(WifiSourceHelper.WIFI_STRENGTH_BRIGHT_ICON_LOCK[level]);
                }
            }
        }
    }

    /**
     * Does something only in progress mode; otherwise the status text's visibility is not touched
     * here.
     */
    private void stopConnect() {
        if (mProgressView != null) {
            mProgressView.stop();
            mProgressView.setVisibility(View.GONE);
            mConnectionView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_wifi_item;
    }

    @Override
    protected void initViews(Context context, AttributeSet attrs, int defStyleAttr) {
        mSsidView = (TextView) findViewById(R.id.ssid);
        mConnectionView = (MqTextView) findViewById(R.id.connection);
        mStrengthView = (ImageView) findViewById(R.id.strength);
        mEncryptView = (ImageView) findViewById(R.id.encrypt);
        mIvConnection = (ImageView) findViewById(R.id.iv_connection);
        // The progress view is looked up only in progress mode, so mProgressView stays null
        // otherwise, and every method that uses it first checks for null.
        mUseStatic = PropertiesUtil.option_static_wifi_ip();
        if (!mUseStatic) {
            mEncryptView.setVisibility(View.GONE);
        }
        mUseProgress = PropertiesUtil.en_wifi_connecting_status();
        if (mUseProgress) {
            mProgressView = (ProgressTextView) findViewById(R.id.progress);
            mProgressView.initText(R.string.connecting);
        }
        setBackgroundResource(R.drawable.others_content);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The inner content container's selected state follows focus; v is ignored.
        findViewById(R.id.content).setSelected(hasFocus);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The right key is consumed only when the IP screen actually opened; otherwise default key
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && openStaticConfig()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void refreshView(boolean hasFocus) {
        refreshSsid(hasFocus);
        refreshStatusText(hasFocus);
        refreshStrengthImg(hasFocus);
        refreshStatusImg(hasFocus);
    }

    public void setAccessPoint(AccessPoint accessPoint) {
        ap = accessPoint;

        // A new access point is always drawn as unfocused.
        refreshView(false);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void showConnected() {
        stopConnect();
        mConnectionView.setText(R.string.connected);
    }

    public void showConnecting() {
        // Stops the animation from being restarted while it runs; reset before start makes each
        // new run begin from the start.
        if (isConnectingShowing()) {
            return;
        }
        Log.d("WifiItemTextView", "showConnecting: start " + ap.ssid);
        mProgressView.reset();
        mConnectionView.setVisibility(View.GONE);
        mProgressView.setVisibility(View.VISIBLE);
        mProgressView.start();
    }

    public void showSaved() {
        stopConnect();
        mConnectionView.setText(R.string.wifi_remembered);
    }

}
