/*
 * Runs a three-step network check on screen: ping the local address, then ping an outside host,
 * then resolve a DNS name. Each check runs as a Runnable on the ThreadPool executor, blocks there,
 * and reports through a message to NetCheckHandle. The handler updates text, icons and spinners on
 * the main thread, and a success submits the next check, so a later step starts only after the one
 * before it succeeds. onResume creates a fresh handler, refreshes the local address, registers a
 * connectivity receiver and starts the first check. onPause unregisters the receiver, stops the
 * spinners and clears pending messages.
 */
package com.evrebex.settings.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrebex.adapter.android.net.EthernetManagerAdapter;
import com.evrebex.adapter.android.net.NetworkUtils;
import com.evrebex.base.BaseFragment;
import com.evrebex.base.PropertiesUtil;
import com.evrebex.settings.R;
import com.evrebex.settings.util.ThreadPool;
import com.evrebex.settings.view.LoadingCircular;
import com.evrebex.tv.common.utils.CLog;

import java.lang.ref.WeakReference;

public class NetWorkCheckFragment extends BaseFragment {
    private static final String sTAG = "NetWorkCheckFragment";
    private TextView mTextCheckingState;
    private TextView mTextInnerState;
    private TextView mTextOuterState;
    private TextView mTextDnsState;
    private ImageView mImageInnerState;
    private ImageView mImageOuterState;
    private ImageView mImageDnsState;
    /**
     * Spinners shown while the inner and outer pings run. The DNS step has no spinner of its own.
     */
    private LoadingCircular mInnerPoint;
    private LoadingCircular mOuterPoint;
    /**
     * Guards both directions of registration, because unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    private boolean hasRegistered = false;
    /**
     * Starts from a configured default. beginCheckNet replaces it with the adapter's IP when the
     * active network is ethernet or Wi-Fi, and checkInnerState pings whatever value it holds at
     * the moment it runs.
     */
    private String mInnerAddress = PropertiesUtil.net_check_inner_default_address();
    /**
     * Volatile because worker threads read it to post results while onResume replaces it on the
     * main thread. Each resume creates a new instance, which lets a worker detect a resume that
     * happened during its check.
     */
    private volatile NetCheckHandle mCheckNetStateHandler;
    /**
     * Both addresses are read once, when the class is initialized, so a changed property takes
     * effect only in a new process.
     */
    private static final String OUTER_ADDRESS = PropertiesUtil.net_check_outer_default_address();
    private static final String DNS_ADDRESS = PropertiesUtil.net_check_dns_default_address();
    /**
     * Codes dispatched in NetCheckHandle.handleMessage. The values only need to be distinct from
     * one another.
     */
    private static final int MESSAGE_INNER_STATE_CHECK_SUCCESS = 1;
    private static final int MESSAGE_OUTER_STATE_CHECK_SUCCESS = 2;
    private static final int MESSAGE_DNS_STATE_CHECK_SUCCESS = 3;
    private static final int MESSAGE_INNER_STATE_CHECK_FAILED = 5;
    private static final int MESSAGE_OUTER_STATE_CHECK_FAILED = 6;
    private static final int MESSAGE_DNS_STATE_CHECK_FAILED = 7;
    /**
     * Sent when no connected network exists. The handler then marks every step failed and clears
     * pending messages.
     */
    private static final int MESSAGE_NETWORK_CHECK_NO_CONNECTIVITY = 8;
    /**
     * Set in onPause and read by the worker runnables after their blocking check, so a result that
     * arrives after the fragment pauses is not posted. A worker also drops its result when the
     * handler was replaced by a later resume while it was blocked.
     */
    private volatile boolean hasPaused = false;

    /**
     * A locale change unregisters this receiver itself, so connectivity changes are not watched
     * again until the next resume. A broadcast without network info posts the no-connectivity
     * failure. A connected and available network only refreshes mInnerAddress through
     * beginCheckNet and does not restart any check.
     */
    private BroadcastReceiver netCheckReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (null != action && action.trim().equals(Intent.ACTION_LOCALE_CHANGED)) {
                unRegisterReceiver();
            } else if (null != action && action.trim().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                NetworkInfo netInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (null == netInfo) {
                    // Uses the handler from the latest onResume. The receiver is registered only
                    // after that handler exists.
                    mCheckNetStateHandler.sendEmptyMessage(MESSAGE_NETWORK_CHECK_NO_CONNECTIVITY);
                    return;
                }
                NetworkInfo.State state = netInfo.getState();
                boolean available = netInfo.isAvailable();
                if (NetworkInfo.State.CONNECTED == state && available) {
                    beginCheckNet();
                }
            }
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.fragment_network_check;
    }

    @Override
    public void onPause() {
        super.onPause();
        hasPaused = true;
        unRegisterReceiver();
        CLog.d(sTAG, "onPause called ... ");
        mInnerPoint.stopAnim();
        mOuterPoint.stopAnim();
        // Drops results already posted but not yet handled, so no view update runs while paused.
        mCheckNetStateHandler.removeCallbacksAndMessages(null);
        if (hasRegistered) {
            hasRegistered = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        hasPaused = false;
        // Created before beginCheckNet and registerReceiver because both may post to it. Built on
        // the main thread, it delivers its messages there.
        mCheckNetStateHandler = new NetCheckHandle(this);
        // Runs synchronously, so mInnerAddress is already updated when checkInnerConnectionState
        // below submits the ping.
        beginCheckNet();
        registerReceiver();
        mInnerPoint.startAnim();
        checkInnerConnectionState();
    }

    private void registerReceiver() {
        if (!hasRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(Intent.ACTION_LOCALE_CHANGED);
            getContext().registerReceiver(netCheckReceiver, filter);
            hasRegistered = true;
        }
    }

    private void unRegisterReceiver() {
        if (hasRegistered) {
            getContext().unregisterReceiver(netCheckReceiver);
            hasRegistered = false;
        }
    }

    private void checkOuterConnectionState() {
        ThreadPool.getExecutorService().execute(checkOuterState);
    }

    private void checkDnsConnectionState() {
        ThreadPool.getExecutorService().execute(checkDnsState);
    }

    /**
     * When the active network is connected and is ethernet or Wi-Fi, takes the IP bytes from
     * EthernetManagerAdapter and stores the result of NetworkUtils.byte2string in mInnerAddress.
     * Wi-Fi also reads from that same adapter. Null bytes or another connected type leave the
     * previous address in place. With no connected network, it posts the no-connectivity message
     * instead.
     */
    private void beginCheckNet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != connectivityManager && connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTED) {
            int type = connectivityManager.getActiveNetworkInfo().getType();
            if (type == ConnectivityManager.TYPE_ETHERNET || type == ConnectivityManager.TYPE_WIFI) {
                EthernetManagerAdapter etherMgr = new EthernetManagerAdapter(getContext());
                byte[] address = etherMgr.getIpInfo().ipAddress;
                if (address != null) {
                    mInnerAddress = NetworkUtils.byte2string(address);
                }
            }
        } else {
            mCheckNetStateHandler.sendEmptyMessage(MESSAGE_NETWORK_CHECK_NO_CONNECTIVITY);
        }
    }


    /**
     * Marks the inner step passed, moves the spinner to the outer row and submits the outer ping.
     * This chaining is what orders the three checks.
     */
    private void checkInnerSuccessOver() {
        mTextInnerState.setTextColor(getResources().getColor(R.color.white));
        mTextInnerState.setText(getResources().getString(R.string.inner_connection_state_success));
        mImageInnerState.setVisibility(View.VISIBLE);
        mInnerPoint.stopAnim();
        mOuterPoint.startAnim();
        checkOuterConnectionState();
    }

    /**
     * Marks the outer step passed and submits the DNS check.
     */
    private void checkOuterSuccessOver() {
        mTextOuterState.setTextColor(getResources().getColor(R.color.white));
        mTextOuterState.setText(getResources().getString(R.string.outer_connection_state_success));
        mImageOuterState.setVisibility(View.VISIBLE);
        mOuterPoint.stopAnim();
        checkDnsConnectionState();
    }

    /**
     * Final success state: the DNS row passes and the heading switches to the finished text.
     */
    private void checkDnsSuccessOver() {
        mTextDnsState.setTextColor(getResources().getColor(R.color.white));
        mTextDnsState.setText(getResources().getString(R.string.dns_connection_state_success));
        mImageDnsState.setVisibility(View.VISIBLE);
        mTextCheckingState.setTextColor(getResources().getColor(R.color.white));
        mTextCheckingState.setText(getResources().getString(R.string.checking_net_state_over));
    }

    /**
     * An inner failure ends the run. The outer and DNS rows are shown as failed without being
     * checked, and no further check is submitted.
     */
    private void checkInnerFailedOver() {
        mTextInnerState.setTextColor(getResources().getColor(R.color.network_checking_begin_text_color));
        mTextInnerState.setText(getResources().getString(R.string.inner_connection_state_failed));
        mImageInnerState.setVisibility(View.INVISIBLE);
        mInnerPoint.stopAnim();
        mOuterPoint.startAnim();
        mOuterPoint.stopAnim();
        mTextOuterState.setTextColor(getResources().getColor(R.color.network_checking_begin_text_color));
        mTextOuterState.setText(getResources().getString(R.string.outer_connection_state_failed));
        mImageOuterState.setVisibility(View.INVISIBLE);
        mTextDnsState.setTextColor(getResources().getColor(R.color.network_checking_begin_text_color));
        mTextDnsState.setText(getResources().getString(R.string.dns_connection_state_failed));
        mImageDnsState.setVisibility(View.INVISIBLE);
        mTextCheckingState.setTextColor(getResources().getColor(R.color.white));
        mTextCheckingState.setText(getResources().getString(R.string.checking_net_state_over));
    }

    /**
     * An outer failure likewise marks DNS failed without resolving it, and ends the run.
     */
    private void checkOuterFailedOver() {
        mOuterPoint.stopAnim();
        mTextOuterState.setTextColor(getResources().getColor(R.color.network_checking_begin_text_color));
        mTextOuterState.setText(getResources().getString(R.string.outer_connection_state_failed));
        mImageOuterState.setVisibility(View.INVISIBLE);
        mTextDnsState.setTextColor(getResources().getColor(R.color.network_checking_begin_text_color));
        mTextDnsState.setText(getResources().getString(R.string.dns_connection_state_failed));
        mImageDnsState.setVisibility(View.INVISIBLE);
        mTextCheckingState.setTextColor(getResources().getColor(R.color.white));
        mTextCheckingState.setText(getResources().getString(R.string.checking_net_state_over));
    }

    /**
     * Only the DNS row and the heading change, so the earlier rows keep their passed state.
     */
    private void checkDnsFailedOver() {
        mTextDnsState.setTextColor(getResources().getColor(R.color.network_checking_begin_text_color));
        mTextDnsState.setText(getResources().getString(R.string.dns_connection_state_failed));
        mImageDnsState.setVisibility(View.INVISIBLE);
        mTextCheckingState.setTextColor(getResources().getColor(R.color.white));
        mTextCheckingState.setText(getResources().getString(R.string.checking_net_state_over));
    }

    /**
     * Handles the no-connectivity message by resetting every row to failed. It also clears pending
     * messages, so a result already queued by a running check is discarded.
     */
    private void checkNetFailed() {
        mTextInnerState.setTextColor(getResources().getColor(R.color.network_checking_begin_text_color));
        mTextInnerState.setText(getResources().getString(R.string.inner_connection_state_failed));
        mImageInnerState.setVisibility(View.INVISIBLE);
        mTextOuterState.setTextColor(getResources().getColor(R.color.network_checking_begin_text_color));
        mTextOuterState.setText(getResources().getString(R.string.outer_connection_state_failed));
        mImageOuterState.setVisibility(View.INVISIBLE);
        mTextDnsState.setTextColor(getResources().getColor(R.color.network_checking_begin_text_color));
        mTextDnsState.setText(getResources().getString(R.string.dns_connection_state_failed));
        mImageDnsState.setVisibility(View.INVISIBLE);
        mTextCheckingState.setTextColor(getResources().getColor(R.color.white));
        mTextCheckingState.setText(getResources().getString(R.string.checking_net_state_over));
        mInnerPoint.stopAnim();
        mOuterPoint.stopAnim();
        mCheckNetStateHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Holds the fragment weakly so queued messages do not keep it alive. Once the fragment is
     * collected, any message clears the queue instead of being dispatched. The reference is typed
     * BaseFragment but cast to NetWorkCheckFragment, so only this fragment may be passed in. The
     * no-argument Handler constructor binds it to the looper of the creating thread.
     */
    private static final class NetCheckHandle extends Handler {
        private WeakReference<BaseFragment> mReference;

        public NetCheckHandle(BaseFragment baseFragment) {
            mReference = new WeakReference<BaseFragment>(baseFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null != mReference && null != mReference.get()) {
                NetWorkCheckFragment netCheckFragment = (NetWorkCheckFragment) mReference.get();
                switch (msg.what) {
                    case MESSAGE_INNER_STATE_CHECK_SUCCESS:
                        netCheckFragment.checkInnerSuccessOver();
                        break;
                    case MESSAGE_OUTER_STATE_CHECK_SUCCESS:
                        netCheckFragment.checkOuterSuccessOver();
                        break;
                    case MESSAGE_DNS_STATE_CHECK_SUCCESS:
                        netCheckFragment.checkDnsSuccessOver();
                        break;
                    case MESSAGE_INNER_STATE_CHECK_FAILED:
                        netCheckFragment.checkInnerFailedOver();
                        break;
                    case MESSAGE_OUTER_STATE_CHECK_FAILED:
                        netCheckFragment.checkOuterFailedOver();
                        break;
                    case MESSAGE_DNS_STATE_CHECK_FAILED:
                        netCheckFragment.checkDnsFailedOver();
                        break;
                    case MESSAGE_NETWORK_CHECK_NO_CONNECTIVITY:
                        netCheckFragment.checkNetFailed();
                        break;
                }
            } else {
                this.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Captures the handler before the blocking lookup, so afterwards it can tell whether onResume
     * replaced it in the meantime. The third step runs only after the outer ping succeeds.
     */
    private Runnable checkDnsState = new Runnable() {
        @Override
        public void run() {
            Handler handler = mCheckNetStateHandler;
            boolean isDnsOk = NetCheckUtil.checkDnsState(DNS_ADDRESS);
            if (hasPaused || handler != mCheckNetStateHandler) {
                mCheckNetStateHandler.removeCallbacksAndMessages(this);
                return;
            }
            if (isDnsOk) {
                mCheckNetStateHandler.sendEmptyMessage(MESSAGE_DNS_STATE_CHECK_SUCCESS);
            } else {
                mCheckNetStateHandler.sendEmptyMessage(MESSAGE_DNS_STATE_CHECK_FAILED);
            }
        }
    };

    /**
     * Sends ten echo requests one second apart, so this worker blocks for about nine seconds or
     * more before it reports.
     */
    private Runnable checkOuterState = new Runnable() {
        @Override
        public void run() {
            Handler handler = mCheckNetStateHandler;
            boolean isOuterOk = NetCheckUtil.isPingSuccess(OUTER_ADDRESS, 10, 1);
            if (hasPaused || handler != mCheckNetStateHandler) {
                mCheckNetStateHandler.removeCallbacksAndMessages(this);
                return;
            }
            if (isOuterOk) {
                mCheckNetStateHandler.sendEmptyMessage(MESSAGE_OUTER_STATE_CHECK_SUCCESS);
            } else {
                mCheckNetStateHandler.sendEmptyMessage(MESSAGE_OUTER_STATE_CHECK_FAILED);
            }
        }
    };

    /**
     * First step, submitted from onResume. An address that does not resolve, or whose packets are
     * all lost, posts the inner failure, which ends the whole run.
     */
    private Runnable checkInnerState = new Runnable() {
        @Override
        public void run() {
            Handler handler = mCheckNetStateHandler;
            boolean isInnerOk = NetCheckUtil.isPingSuccess(mInnerAddress, 10, 1);
            if (hasPaused || handler != mCheckNetStateHandler) {
                mCheckNetStateHandler.removeCallbacksAndMessages(this);
                return;
            }
            if (isInnerOk) {
                mCheckNetStateHandler.sendEmptyMessage(MESSAGE_INNER_STATE_CHECK_SUCCESS);
            } else {
                mCheckNetStateHandler.sendEmptyMessage(MESSAGE_INNER_STATE_CHECK_FAILED);
            }
        }
    };

    private void checkInnerConnectionState() {
        ThreadPool.getExecutorService().execute(checkInnerState);
    }

    /**
     * Binds the views that the handler methods and onResume use. The fragment lifecycle calls this
     * before onResume, so the spinners exist when they are first started.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTextCheckingState = (TextView) view.findViewById(R.id.textView_checking_net_connection_state);
        mTextInnerState = (TextView) view.findViewById(R.id.textView_inner_connection_state);
        mTextOuterState = (TextView) view.findViewById(R.id.textView_outer_connection_state);
        mTextDnsState = (TextView) view.findViewById(R.id.textView_dns_connection_state);
        mImageInnerState = (ImageView) view.findViewById(R.id.imageView_inner_state);
        mImageOuterState = (ImageView) view.findViewById(R.id.imageView_outer_state);
        mImageDnsState = (ImageView) view.findViewById(R.id.imageView_dns_state);
        mInnerPoint = (LoadingCircular) view.findViewById(R.id.loading_circular_inner);
        mOuterPoint = (LoadingCircular) view.findViewById(R.id.loading_circular_outer);
        // Both spinners take the same color from resources.
        mInnerPoint.setViewColor(getResources().getColor(R.color.net_check_loading_ending_color));
        mOuterPoint.setViewColor(getResources().getColor(R.color.net_check_loading_ending_color));
    }
}
