/*
 * Runs the Wi-Fi list screen. WifiTracker supplies the access points and calls
 * onAccessPointsChanged, which rebinds WiFiAdapter and brings focus back to the network that had
 * it. Clicks from the adapter go to connect, which hands a configuration to WifiManagerAdapter and
 * starts a countdown that decides whether a typed password failed. A back stack entry added in
 * onCreate stands for the list, and onBackStackChanged shows the list again when only that entry
 * remains. Tracking runs only between onResume and onPause.
 */
package com.evrebex.settings.net.wifi.activity;

import android.app.Dialog;
import android.net.NetworkInfo.DetailedState;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.evrebex.adapter.android.net.WifiManagerAdapter;
import com.evrebex.base.BaseActivity;
import com.evrebex.settings.R;
import com.evrebex.settings.net.ConfigSettingDialog;
import com.evrebex.settings.net.wifi.adapter.WiFiAdapter;
import com.evrebex.settings.net.wifi.bean.AccessPoint;
import com.evrebex.settings.net.wifi.callback.OnWiFiItemCallback;
import com.evrebex.settings.net.wifi.data.WifiTracker;
import com.evrebex.settings.net.wifi.dialog.AddWifiDialog;
import com.evrebex.settings.net.wifi.layout.CustomLinearLayoutManager;

/**
 * The Wi-Fi list: row 0 adds a network, the other rows are the networks around. A click joins a
 * network (asking for the password of a secured one that is not saved); RIGHT on a row opens its
 * static IP page over the list.
 */
public class WiFiActivity extends BaseActivity implements OnWiFiItemCallback,
        FragmentManager.OnBackStackChangedListener, WifiTracker.WifiListener {

    private static final String TAG = "WiFiActivity";

    /** A connection that is not up after this long counts as failed. */
    private static final long CONNECT_TIMEOUT = 30 * 1000;

    private WifiTracker mTracker;
    private WifiManagerAdapter mManagerAdapter;
    private WiFiAdapter mAdapter;
    private RecyclerView mListView;
    private View mListPage;

    /**
     * The network of the latest connect call; the countdown checks whether it came up.
     */
    private AccessPoint mSelectedAccessPoint;
    /**
     * True only when the latest connect used a typed password, so the timeout toast is never shown
     * for saved or open networks.
     */
    private boolean mConnectWithInputPassword;
    /** The SSID of the focused row, null for row 0; focus follows it when the rows change. */
    private String mFocusSsid;
    /**
     * Adapter position of mFocusSsid, recomputed on every restoreFocus call and read by
     * mFocusRestorer.
     */
    private int mFocusPosition;
    /**
     * Set while a restore is pending, so focus moves caused by the rebind do not overwrite
     * mFocusSsid and the layout listener is added only once.
     */
    private boolean mRestoringFocus;
    /**
     * Created with the activity on the UI thread, so the countdown runs on that thread too.
     */
    private final Handler mHandler = new Handler();

    private final WifiManagerAdapter.ActionListener mConnectListener = new WifiManagerAdapter.ActionListener() {
        @Override
        public void onSuccess() {
            // Asks the tracker for fresh access points so the list shows the new connection state
            // without waiting.
            mTracker.forceUpdate();
        }

        @Override
        public void onFailure(int reason) {
            Log.w(TAG, "connect failed: " + reason);
        }
    };

    /**
     * Rebinding the rows moves the focus; once they are laid out again, it goes back to the row
     * of the network that had it.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mFocusRestorer = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Removed first so it fires once per restore; restoreFocus adds it again next time.
            mListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            mRestoringFocus = false;
            // Null when the row is off screen or not laid out yet; focus is then left where it is.
            View row = mListView.getLayoutManager().findViewByPosition(mFocusPosition);
            // No focus request while the static IP page covers the list; onBackStackChanged
            // restores focus when the list returns.
            if (row != null && mListPage.getVisibility() == View.VISIBLE) {
                row.requestFocus();
            }
        }
    };

    /**
     * When the countdown ends and the chosen network is not connected, a typed password is taken
     * to be wrong.
     */
    private final Runnable mCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            // Asks for fresh access points before the connection is checked.
            mTracker.forceUpdate();
            // isConnected matches by SSID, so any connected network of that name counts.
            if (mSelectedAccessPoint != null && !isConnected(mSelectedAccessPoint.ssid) && mConnectWithInputPassword) {
                Toast.makeText(WiFiActivity.this, R.string.wifi_pwd_error, Toast.LENGTH_SHORT).show();
            }
            // Cleared whatever the outcome, so this attempt can never toast twice.
            mConnectWithInputPassword = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi);
        // Only on first creation; after recreation the restored back stack already holds the
        // list's entry.
        if (savedInstanceState == null) {
            // BaseActivity finishes once the back stack is empty. This entry stands for the list,
            // so closing the static IP page leaves the list, and BACK on the list closes it.
            getSupportFragmentManager().beginTransaction().addToBackStack(TAG).commit();
        }
        // This activity is both the context and the WifiListener, so onAccessPointsChanged and
        // onWifiStateChanged come back here.
        mTracker = new WifiTracker(this, this, true, true);
        // Uses the tracker's own manager, so connects and list updates go through the same
        // WifiManager.
        mManagerAdapter = new WifiManagerAdapter(this, mTracker.getManager());
        mListPage = findViewById(R.id.wifi_page);
        mListView = (RecyclerView) findViewById(R.id.wifi_list);
        mListView.setLayoutManager(new CustomLinearLayoutManager(this));
        // The activity is the adapter's OnWiFiItemCallback and receives clicks, focus changes,
        // RIGHT, refresh and static IP results.
        mAdapter = new WiFiAdapter(this, this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTracker.startTracking();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only tracking stops here; a pending countdown is removed in onDestroy.
        mTracker.stopTracking();
    }

    @Override
    protected void onDestroy() {
        // Removes a pending countdown so it cannot run after the activity is gone.
        stopCountDown();
        super.onDestroy();
    }

    private boolean isConnected(String ssid) {
        for (AccessPoint accessPoint : mTracker.getAccessPoints()) {
            // Compares by SSID only, so every access point with that name is checked.
            if (accessPoint.ssid.equals(ssid) && accessPoint.getDetailedState() == DetailedState.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    private void restoreFocus() {
        // Looked up again on every call, so the newest rows count even when a restore is already
        // pending.
        mFocusPosition = mAdapter.getPosition(mFocusSsid);
        // One listener at a time: further changes before the next layout only update
        // mFocusPosition.
        if (!mRestoringFocus) {
            mRestoringFocus = true;
            mListView.getViewTreeObserver().addOnGlobalLayoutListener(mFocusRestorer);
        }
    }

    private void connect(AccessPoint accessPoint, String password) {
        // A saved network reuses its stored configuration and the password is not used; otherwise
        // the tracker builds one from the access point and the password, which is null for an open
        // network.
        mManagerAdapter.connect(accessPoint.isSaved() ? accessPoint.getConfig()
                : mTracker.getConfig(accessPoint, password), mConnectListener);
        // A null password marks a saved or open network, for which no wrong-password toast is
        // wanted.
        setConnectWithInputPassword(password != null);
        setSelectedAccessPoint(accessPoint);
        // Restarts the timer, so only the latest attempt is judged, CONNECT_TIMEOUT after it
        // began.
        stopCountDown();
        startCountDown();
    }

    @Override
    public void onItemClicked(int position, final AccessPoint accessPoint) {
        // A null access point is row 0, the add-network entry.
        if (accessPoint == null) {
            new AddWifiDialog(this).setTrackerAndWifiAdapter(mTracker, mManagerAdapter)
                    .setConnectAndSaveListener(mConnectListener, null).show();
        } else if (accessPoint.getDetailedState() == DetailedState.CONNECTED) {
            Log.d(TAG, "already connected: " + accessPoint);
        } else if (accessPoint.isSaved() || accessPoint.security == AccessPoint.SECURITY_NONE) {
            // No password is asked for: a saved network has its configuration and an open one
            // needs none.
            connect(accessPoint, null);
        } else {
            // A secured network that is not saved: connect runs only once the dialog returns a
            // password.
            new ConfigSettingDialog(this, ConfigSettingDialog.TYPE_WIFI).withTitle(accessPoint.ssid)
                    .setOnPasswordSetListener(new ConfigSettingDialog.OnPasswordSetListener() {
                        @Override
                        public void onValueSet(Dialog dialog, String result) {
                            dialog.dismiss();
                            // The final accessPoint captured here is the row that was clicked,
                            // even if the list changed while the dialog was open.
                            connect(accessPoint, result);
                        }
                    }).show();
        }
    }

    @Override
    public void onItemFocusChanged(int position, AccessPoint accessPoint) {
        // Ignored while restoring, or the focus jump caused by a rebind would change which network
        // is remembered.
        if (!mRestoringFocus) {
            mFocusSsid = accessPoint == null ? null : accessPoint.ssid;
        }
    }

    @Override
    public void onRightClicked(int position) {
        // The static IP page is drawn over the list; hiding the list keeps it out of sight and
        // out of the focus search until the page closes.
        mListPage.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRefresh() {
        mTracker.forceUpdate();
    }

    @Override
    public void onChangedSuccess() {
        // The static IP settings are saved: back to the list.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onBackStackChanged() {
        // A count of 1 is the list's own entry from onCreate; the visibility check keeps this from
        // running when the list is already shown.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1 && mListPage.getVisibility() != View.VISIBLE) {
            // Showing the list focuses its first row: the focused network is kept before.
            restoreFocus();
            mListPage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onWifiStateChanged(int state) {
    }

    @Override
    public void onAccessPointsChanged() {
        mAdapter.setAccessPoints(mTracker.getAccessPoints());
        // Runs on every update, even when the focused row kept its position.
        restoreFocus();
    }

    public void setConnectWithInputPassword(boolean connectWithInputPassword) {
        mConnectWithInputPassword = connectWithInputPassword;
    }

    public void setSelectedAccessPoint(AccessPoint accessPoint) {
        mSelectedAccessPoint = accessPoint;
    }

    public void startCountDown() {
        // Posted to the UI thread; stopCountDown removes it through the same Runnable instance.
        mHandler.postDelayed(mCountDownRunnable, CONNECT_TIMEOUT);
    }

    public void stopCountDown() {
        // Removes only a countdown that has not run yet; with none pending it does nothing.
        mHandler.removeCallbacks(mCountDownRunnable);
    }
}
