/*
 * A Bluetooth settings screen that lists remote controls, paired devices and found devices under
 * the title rows from the menu config, and lets the user toggle, scan and act on each device.
 * Adapter, device, battery and profile-service events all end up as MSG_INVALIDATE on mHandler,
 * which calls reloadDevices to rebuild the rows from the cached device list, relayout and restore
 * focus. Row objects are pooled in mCacheMenuInfo and their menu items are kept in
 * mConfigMenuItems, so each reload reuses rows instead of recreating them. A visible progress bar
 * is the lock state while the adapter turns on or off; it blocks input and reloads. Every key or
 * touch stamps mLastReloadTime, so a reload arriving within REFRESH_DELAY is deferred rather than
 * run under the user.
 */
package com.evrebex.settings.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.settingslib.bluetooth.BluetoothCallback;
import com.android.settingslib.bluetooth.CachedBluetoothDevice;
import com.android.settingslib.bluetooth.LocalBluetoothManager;
import com.android.settingslib.bluetooth.LocalBluetoothProfileManager;
import com.android.settingslib.bluetooth.Utils;
import com.evrebex.base.IMenuItem;
import com.evrebex.base.MenuConfig;
import com.evrebex.base.MenuInfo;
import com.evrebex.base.MenuItemFactory;
import com.evrebex.base.PropertiesUtil;
import com.evrebex.settings.R;
import com.evrebex.settings.bluetooth.BluetoothMenuInfo;
import com.evrebex.settings.bluetooth.BluetoothPairingDialog;
import com.evrebex.settings.bluetooth.BluetoothRcUtil;
import com.evrebex.settings.bluetooth.IBluetoothApi;
import com.evrebex.settings.bluetooth.IBluetoothMenuItem;
import com.evrebex.settings.dialog.CommonToast;
import com.evrebex.settings.menu.base.TitleSummaryMenuItem;
import com.evrebex.settings.menu.item.SwitchBluetoothEnable;
import com.evrebex.settings.menu.item.TextButtonBluetoothSearchDevice;
import com.evrebex.settings.menu.item.TitleBluetoothDeviceFound;
import com.evrebex.settings.menu.item.TitleBluetoothDevicePaired;
import com.evrebex.settings.menu.item.TitleBluetoothRemoteControl;
import com.evrebex.tv.common.utils.CLog;
import com.evrebex.tv.common.utils.ResourceUtils;
import com.evrebex.tv.common.utils.StringUtils;
import com.evrebex.tv.function.enums.EnumStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Implements four listener interfaces, and every handler either posts a message to mHandler or
 * locks or unlocks the UI, so the list is only rebuilt on the handler's thread.
 */
public class BluetoothDevicesFragment extends MenuInfoFragment implements BluetoothCallback,
        CachedBluetoothDevice.IReadBattery, LocalBluetoothProfileManager.ServiceListener,
        CachedBluetoothDevice.Callback {

    /**
     * Only MSG_ON_DEVICE_FOUND and MSG_INVALIDATE are sent in this class, and the handler turns
     * each of the other four codes into MSG_INVALIDATE.
     */
    private static final int MSG_ON_SCAN_STATUS_CHANGED = 1;
    private static final int MSG_ON_DEVICE_FOUND = 2;
    private static final int MSG_ON_BOUND_STATUS_CHANGED = 3;
    private static final int MSG_ON_CONNECT_STATUS_CHANGED = 4;
    private static final int MSG_INVALIDATE = 5;

    /**
     * Minimum gap in ms between a reload and the last reload or input event. Example: a key at t=0
     * and an event at t=40 gives 40 < 100, so the reload is rescheduled to t=140; with no further
     * input, 140 >= 100 and it runs.
     */
    private static final long REFRESH_DELAY = 100;

    /**
     * Read in getLayoutId and passed to every CommonToast call.
     */
    private boolean mEnNewStyle;
    /**
     * The list getChildes returns: config children with device rows spliced in after their titles,
     * rebuilt by loadMenuInfos.
     */
    private List<MenuInfo> mLocalMenuInfos = new ArrayList<>();

    private List<BluetoothMenuInfo> mRemoteControls = new ArrayList<>();

    private IBluetoothApi mBluetoothApi;

    /**
     * Static so the static nested row class can read it; the constructor sets it from a property,
     * and each getEntity call applies it to the device.
     */
    private static boolean mAutoConnect = false;
    /**
     * One pairing dialog shared by all device rows; it is reused across taps and dropped in
     * onDestroyView.
     */
    private static BluetoothPairingDialog mBluetoothPairingDialog;

    private LocalBluetoothManager mBluetooth;

    private ProgressBar mProgressBar;
    /**
     * True only while reInitMenuLayout runs. During that time up and down keys are swallowed and
     * focus changes are not recorded in mFocusItemId.
     */
    private boolean isLayoutLoading;

    /**
     * Menu id of the last row focused outside a relayout; for device rows this is the device name.
     */
    private String mFocusItemId;

    public BluetoothDevicesFragment() {
        mAutoConnect = PropertiesUtil.en_connect_after_pairing();
    }

    @Override
    public void onResume() {
        CLog.d("called");
        super.onResume();
        if (mBluetooth.getBluetoothAdapter().isEnabled()) {
            reloadDevices();
            mBluetooth.getBluetoothAdapter().startScanning(true);
        }
    }

    /**
     * Whether the menu config has a remote-control title; when false, known remote controls are
     * listed with the other paired devices.
     */
    private boolean hasRemoteControls = true;

    private List<BluetoothMenuInfo> mPairedDevices = new ArrayList<>();
    private List<BluetoothMenuInfo> mFoundDevices = new ArrayList<>();

    /**
     * Pool of row infos from the previous reload; deviceToMenuInfo pops from it, and any left
     * unused stay for the next reload.
     */
    private Stack<BluetoothMenuInfo> mCacheMenuInfo = new Stack<>();
    /**
     * Menu item per MenuInfo, so a pooled info handed back to createMenuItem gets the same item
     * and view again.
     */
    private Map<MenuInfo, IMenuItem> mConfigMenuItems = new HashMap<>();


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result;
        if (isLock()) {
            CLog.e("bluetooth ui lock, ignore keyevent");
            result = true;
        } else {
            if (isLayoutLoading && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP)) {
                CLog.e("Relayouting, ignore keyevent");
                result = true;
            } else {
                resetLastReloadTime();
                result = super.dispatchKeyEvent(event);
            }
        }

        return result;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result;

        if (isLock()) {
            CLog.w("bluetooth ui lock, ignore motionevent");
            result = true;
        } else {
            resetLastReloadTime();
            result = super.dispatchTouchEvent(ev);
        }

        return result;
    }

    private long mLastReloadTime = 0;

    /**
     * Zero makes the next reloadDevices pass the debounce check at once, because the current time
     * minus 0 is always far above 100.
     */
    private void clearLastReloadTime() {
        mLastReloadTime = 0;
    }

    private void resetLastReloadTime() {
        mLastReloadTime = System.currentTimeMillis();
    }

    /**
     * Guards run in order: no reload when not resumed, none while locked, and a deferred one
     * within REFRESH_DELAY of the last reload or input. Only when all three pass does it rebuild.
     */
    private void reloadDevices() {
        boolean isResumed = isResumed();
        if (!isResumed) {
            CLog.w("do nothing, bluetooth fragment is gone.");
        } else if (isLock()) {
            CLog.w("do nothing, bluetooth is turning on/off.");
        } else if (System.currentTimeMillis() - mLastReloadTime < REFRESH_DELAY) {
            // Removing first keeps at most one deferred invalidate pending, however many events
            // arrive inside the window.
            mHandler.removeMessages(MSG_INVALIDATE);
            mHandler.sendEmptyMessageDelayed(MSG_INVALIDATE, REFRESH_DELAY);
        } else {
            long startTime = System.currentTimeMillis();

            // The layout is rebuilt with isLayoutLoading set, so focus jumps during the rebuild
            // don't overwrite mFocusItemId; restoreFocus then puts focus back by id.
            reInitMenuLayout();
            restoreFocus();

            CLog.e("refresh time : " + (System.currentTimeMillis() - startTime) + "ms");

            // Stamping after the rebuild means a burst of events defers further reloads for
            // another 100 ms.
            resetLastReloadTime();
        }
    }

    /**
     * Scans mMenuItems in order for the saved id, and the first match wins, so two devices with
     * the same name resolve to the upper one. If the match is not enabled, it falls back to the
     * last enabled item above it, e.g. [A enabled, B disabled, target disabled] gives A. If the id
     * is missing, it uses the first enabled item in the list. If nothing above a disabled match is
     * enabled, both fallbacks are null and focus stays where it is.
     */
    private void restoreFocus() {
        if (mFocusItemId != null) {
            IMenuItem finalFocusItem = null;
            IMenuItem firstEnableItem = null;
            IMenuItem lastEnableItem = null;

            for (IMenuItem menuItem : mMenuItems) {
                if (menuItem.getMenuId().equals(mFocusItemId)) {
                    finalFocusItem = menuItem;
                    CLog.d("find last focus item = " + menuItem.getMenuId());
                    if (menuItem.getStatus() != EnumStatus.ENABLE) {
                        finalFocusItem = lastEnableItem;
                    }
                    break;
                } else if (menuItem.getStatus() == EnumStatus.ENABLE) {
                    if (firstEnableItem == null) {
                        firstEnableItem = menuItem;
                    }
                    lastEnableItem = menuItem;
                    CLog.d("lastEnableItem = " + menuItem.getMenuId());
                }
            }

            if (finalFocusItem != null) {
                finalFocusItem.getView().requestFocus();
                CLog.w("finalFocusItem = " + finalFocusItem.getMenuId());
            } else if (firstEnableItem != null) {
                CLog.w("finalFocusItem can not found, which mFocusItemId = " + mFocusItemId + ", firstEnableItem = " + firstEnableItem.getMenuId());
                firstEnableItem.getView().requestFocus();
            } else {
                CLog.e("finalFocusItem can not found, which mFocusItemId = " + mFocusItemId + ", no enabled item found.");
            }

        } else {
            CLog.d("mFocusItem is not save");
        }
    }

    /**
     * Reuses a pooled info when one exists, else creates one with a new device row. The info gets
     * the row class name as its id, while the row item reports the device name as its menu id.
     */
    private BluetoothMenuInfo deviceToMenuInfo(CachedBluetoothDevice cachedDevice) {
        BluetoothMenuInfo bluetoothMenuInfo;

        if (mCacheMenuInfo.isEmpty()) {
            CLog.w("mCacheMenuInfo is empty, create BluetoothMenuInfo for " + cachedDevice.getName());
            bluetoothMenuInfo = new BluetoothMenuInfo();
            bluetoothMenuInfo.setMenuItem(new TextButtonBluetoothDevice());
        } else {
            bluetoothMenuInfo = mCacheMenuInfo.pop();
            View view = bluetoothMenuInfo.getMenuItem().getView();
            if (view != null) {
                // A reused view may still hold focus from the device it showed before; clearing it
                // stops focus from sitting on a row that now shows another device.
                view.clearFocus();
            }

            CLog.i("reuse BluetoothMenuInfo for " + cachedDevice.getName() + " from cache, MenuItem = " + bluetoothMenuInfo.getMenuItem());
        }

        bluetoothMenuInfo.setMenuId(TextButtonBluetoothDevice.class.getSimpleName());
        bluetoothMenuInfo.setShowAttri(1);
        bluetoothMenuInfo.setEntity(cachedDevice);

        return bluetoothMenuInfo;
    }

    /**
     * Does nothing until the menu config is ready, leaving the previous list in place. Otherwise
     * it copies config children in order and appends the matching device list after each section
     * title. Example: children [Switch, TitleRC, TitlePaired, TitleFound] with 1 remote, 2 paired
     * and 0 found give [Switch, TitleRC, rc1, TitlePaired, p1, p2, TitleFound].
     */
    private void loadMenuInfos() {
        if (MenuConfig.getInstance().isReady()) {
            boolean isBluetoothEnable = mBluetooth.getBluetoothAdapter().isEnabled();
            CLog.w("isBluetoothEnable = " + isBluetoothEnable);
            if (isBluetoothEnable) {
                transformDevicesToMenuInfo();
            }

            mLocalMenuInfos.clear();
            for (MenuInfo menuInfo : mMenuInfo.getChildes()) {
                String menuId = menuInfo.getMenuId();

                mLocalMenuInfos.add(menuInfo);

                // With bluetooth off, nothing after the enable switch is shown
                if (!isBluetoothEnable && menuId.equals(SwitchBluetoothEnable.class.getSimpleName())) {
                    // Stops right after the switch when Bluetooth is off, so titles and device
                    // rows are left out; the device lists were not refreshed in this case either.
                    return;
                }

                if (menuId.equals(TitleBluetoothRemoteControl.class.getSimpleName())) {
                    mLocalMenuInfos.addAll(mRemoteControls);
                } else if (menuId.equals(TitleBluetoothDevicePaired.class.getSimpleName())) {
                    mLocalMenuInfos.addAll(mPairedDevices);
                } else if (menuId.equals(TitleBluetoothDeviceFound.class.getSimpleName())) {
                    mLocalMenuInfos.addAll(mFoundDevices);
                }
            }
        }
    }

    /**
     * First moves every current row into the pool, then sorts a copy of the cached devices. Bonded
     * known remotes go to mRemoteControls only when the config has that section; other bonded
     * devices go to paired, and unbonded ones to found.
     */
    private void transformDevicesToMenuInfo() {
        saveMenuInfos(mRemoteControls);
        saveMenuInfos(mPairedDevices);
        saveMenuInfos(mFoundDevices);

        for (CachedBluetoothDevice cachedDevice : mBluetooth.getCachedDeviceManager().getCachedDevicesCopy()) {
            BluetoothMenuInfo bluetoothMenuInfo = deviceToMenuInfo(cachedDevice);
            if (cachedDevice.isBonded()) {
                if (hasRemoteControls && BluetoothRcUtil.isKnownRemoteControl(cachedDevice.getDevice())) {
                    mRemoteControls.add(bluetoothMenuInfo);
                    if (cachedDevice.isConnected()) {
                        // A connected remote gets a battery read; its answer arrives in
                        // onReadBattery, which queues another reload to show the level.
                        cachedDevice.readBattery(this);
                    }
                } else {
                    mPairedDevices.add(bluetoothMenuInfo);
                }
                // Only bonded devices keep the per-device callback, so connection toasts come only
                // for paired devices; unbonded ones are unregistered.
                cachedDevice.registerCallback(this);
            } else {
                mFoundDevices.add(bluetoothMenuInfo);
                cachedDevice.unregisterCallback(this);
            }
        }
    }

    /**
     * Pushes rows onto the pool before clearing, so their items can be reused; an empty list is
     * skipped.
     */
    private void saveMenuInfos(List<BluetoothMenuInfo> menuInfos) {
        if (!menuInfos.isEmpty()) {
            mCacheMenuInfo.addAll(menuInfos);
            menuInfos.clear();
        }
    }

    /**
     * Creates the manager and the API object handed to menu items, then registers the event,
     * profile and error listeners that onDestroyView removes again.
     */
    private void init() {
        mBluetooth = new LocalBluetoothManager(getActivity());

        mBluetoothApi = new IBluetoothApi() {
            @Override
            public boolean hasFoundDevices() {
                return !mFoundDevices.isEmpty();
            }

            @Override
            public boolean hasPairedDevices() {
                return !mPairedDevices.isEmpty();
            }

            @Override
            public boolean hasRemoteControls() {
                return !mRemoteControls.isEmpty();
            }

            @Override
            public boolean isCanBeFound() {
                // Reports visible only in CONNECTABLE_DISCOVERABLE; connectable-only or no scan
                // mode count as not visible.
                int scanMode = mBluetooth.getBluetoothAdapter().getScanMode();
                return scanMode == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE;
            }

            @Override
            public boolean isDiscovering() {
                CLog.d("isDiscovering() " + mBluetooth.getBluetoothAdapter().isDiscovering());
                return mBluetooth.getBluetoothAdapter().isDiscovering();
            }

            @Override
            public boolean isEnabled() {
                return mBluetooth.getBluetoothAdapter().isEnabled();
            }

            @Override
            public boolean setCanBeFound(boolean isFindable) {
                // Turning visibility off selects connectable only, so paired devices such as
                // remote controls can still connect. The method returns true whatever the adapter
                // does.
                mBluetooth.getBluetoothAdapter().setScanMode(isFindable ?
                        BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE :
                        BluetoothAdapter.SCAN_MODE_CONNECTABLE);

                return true;
            }

            @Override
            public boolean setEnable(boolean isEnable) {
                // Refuses while a toggle is in progress. Otherwise it requests the new state and
                // locks the UI; onBluetoothStateChanged unlocks it once the adapter reports
                // STATE_ON or STATE_OFF.
                boolean result;
                if(isLock()){
                    result=false;
                    CLog.w("Bluetooth is turning on/off, please wait a minute.");
                }
                else{
                    result=true;
                    mBluetooth.getBluetoothAdapter().setBluetoothEnabled(isEnable);
                    CLog.e("bluetooth ui state is "+mBluetooth.getBluetoothAdapter().getBluetoothState());
                    lockUI();
                }
                return result;
            }

            @Override
            public void startScan() {
                CLog.d("isDiscovering() " + mBluetooth.getBluetoothAdapter().isDiscovering());
                mBluetooth.getBluetoothAdapter().startScanning(true);
            }
        };
        mBluetooth.getEventManager().registerCallback(this);
        mBluetooth.getProfileManager().addServiceListener(this);

        // Formats the resource message with the device name into a long toast; any exception in
        // formatting or showing is logged and swallowed.
        Utils.setErrorListener(new Utils.ErrorListener() {
            @Override
            public void onShowError(Context context, String name, int messageResId) {
                try {
                    String message = StringUtils.format(ResourceUtils.resToString(messageResId), name);
                    CLog.d(message);
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    CLog.e(e);
                }
            }
        });

    }

    @NonNull
    private static BluetoothPairingDialog getBluetoothPairingDialog(Context context) {
        BluetoothPairingDialog dialog;
        if (mBluetoothPairingDialog == null) {
            mBluetoothPairingDialog = new BluetoothPairingDialog(context);
            dialog = mBluetoothPairingDialog;
        } else {
            if (mBluetoothPairingDialog.isShowing()) {
                mBluetoothPairingDialog.dismiss();
            }
            dialog = mBluetoothPairingDialog;
        }
        return dialog;

    }

    @Override
    public void onStop() {
        CLog.d("called");
        mHandler.removeCallbacksAndMessages(null);
        mBluetooth.getBluetoothAdapter().cancelDiscovery();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        CLog.d("called");
        super.onDestroyView();

        Utils.setErrorListener(null);

        mBluetooth.getProfileManager().removeServiceListener(this);
        mBluetooth.getEventManager().unregisterCallback(this);
        mBluetooth.dispose();
        mBluetooth = null;

        mBluetoothPairingDialog = null;

        mLocalMenuInfos.clear();
        mRemoteControls.clear();
        mPairedDevices.clear();
        mFoundDevices.clear();
        mCacheMenuInfo.clear();
        mConfigMenuItems.clear();
    }

    /**
     * Hides the bar first so isLock is false, and clears the timestamp so the queued invalidate
     * reloads at once instead of being deferred.
     */
    private void unLockUI() {
        mProgressBar.setVisibility(View.GONE);
        clearLastReloadTime();
        mHandler.sendEmptyMessage(MSG_INVALIDATE);
    }

    private void lockUI() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * The lock has no flag of its own: it is the progress bar's visibility, so mProgressBar must
     * be found before any input or event arrives.
     */
    private boolean isLock() {
        return mProgressBar.getVisibility() == View.VISIBLE;
    }

    /* BluetoothCallback */
    @Override
    public void onBluetoothStateChanged(int bluetoothState) {
        CLog.w("bluetoothState = " + bluetoothState);
        switch (bluetoothState) {
            case BluetoothAdapter.STATE_ON:
            case BluetoothAdapter.STATE_OFF:
                unLockUI();
                break;
            default:
                lockUI();
                break;
        }
    }

    @Override
    public void onScanningStateChanged(boolean started) {
        CLog.w("started = " + started);
        invalidateMenuItem(TextButtonBluetoothSearchDevice.class.getSimpleName());
    }

    @Override
    public void onDeviceAdded(CachedBluetoothDevice cachedDevice) {
        CLog.w("device: " + cachedDevice.getName());
        mHandler.sendEmptyMessage(MSG_ON_DEVICE_FOUND);
    }

    @Override
    public void onDeviceDeleted(CachedBluetoothDevice cachedDevice) {
        CLog.w("cachedDevice = " + cachedDevice.getName());
        mHandler.sendEmptyMessage(MSG_INVALIDATE);
    }

    @Override
    public void onDeviceBondStateChanged(CachedBluetoothDevice cachedDevice, int bondState, int preBondState) {
        CLog.w("cachedDevice = " + cachedDevice.getName() + " --- bondState = " + bondState + ", preBondState = " + preBondState);
        if (bondState == BluetoothDevice.BOND_NONE && preBondState == BluetoothDevice.BOND_BONDED) {
            mBluetooth.getCachedDeviceManager().onDeviceDisappeared(cachedDevice);
        }
        mHandler.sendEmptyMessage(MSG_INVALIDATE);
    }

    /* CachedBluetoothDevice Callback*/
    @Override
    public void onConnectionStateChanged(CachedBluetoothDevice cachedDevice, int status) {
        if (cachedDevice == null) {
            CLog.w("Bluetooth turning on, device had not cached.");
        } else {
            CLog.w("cachedDevice = " + cachedDevice.getName() + " --- state = " + status);
            cachedDevice.resetBatteryLevel();
            mHandler.sendEmptyMessage(MSG_INVALIDATE);

            if (status == BluetoothProfile.STATE_CONNECTED) {
                CommonToast.show(getContext(), R.string.bluetooth_success_connect_message, mEnNewStyle);
            } else if (status == BluetoothProfile.STATE_DISCONNECTED && PropertiesUtil.en_show_bluetooth_connect_failed_toast()) {
                CommonToast.show(getContext(), R.string.bluetooth_failed_connect_message, mEnNewStyle);
            }
        }

    }

    @Override
    public void onDeviceAttributesChanged() {
        CLog.d("called");
        mHandler.sendEmptyMessage(MSG_INVALIDATE);
    }

    /* CachedBluetoothDevice.IReadBattery */
    @Override
    public void onReadBattery(CachedBluetoothDevice cachedDevice) {
        CLog.w("cachedDevice = " + cachedDevice.getName() + " --- battery = " + cachedDevice.getBattery());
        mHandler.sendEmptyMessage(MSG_INVALIDATE);
    }

    /* LocalBluetoothProfileManager ServiceListener */
    @Override
    public void onServiceConnected() {
        CLog.d("called");
        mHandler.sendEmptyMessage(MSG_INVALIDATE);
    }

    @Override
    public void onServiceDisconnected() {
        CLog.d("called");
    }

    /**
     * Row for one device, with title, icon, summary and battery all read from the device in its
     * info. It is static, so it reaches the fragment only through static fields.
     */
    private static class TextButtonBluetoothDevice extends TitleSummaryMenuItem {
        private ImageView mBatteryView;

        @Override
        protected int getTitleRes() {
            return 0;//dynamic show BluetoothDevice name
        }

        private CachedBluetoothDevice getEntity() {
            // Re-applies the auto-connect flag on every access and returns the same device.
            return ((BluetoothMenuInfo) mMenuInfo).getEntity().setAutoConnect(mAutoConnect);
        }

        @Override
        protected String getSummary() {
            String summary = "";

            CachedBluetoothDevice entity = getEntity();

            boolean isConnected = entity.isConnected();
            boolean isBonded = entity.getBondState() == BluetoothDevice.BOND_BONDED;
            boolean isBonding = entity.getBondState() == BluetoothDevice.BOND_BONDING;

            if (isConnected) {
                summary = ResourceUtils.resToString(R.string.connected);
            } else if (isBonded) {
                summary = ResourceUtils.resToString(R.string.bluetooth_paired);
            } else if (isBonding) {
                summary = ResourceUtils.resToString(R.string.bluetooth_pairing);
            }

            return summary;
        }

        @Override
        protected int getIconRes() {
            return 0;//dynamic show BluetoothDevice icon
        }

        @Override
        public String getMenuId() {
            CachedBluetoothDevice entity = getEntity();
            return entity.getName();
        }

        @Override
        public int getLayoutRes() {
            return R.layout.menu_item_bluetooth_device;
        }

        @Override
        protected boolean onAction() {
            final Context context = getContext();
            final CachedBluetoothDevice entity = getEntity();

            boolean isConnected = entity.isConnected();
            int bondState = entity.getBondState();

            if (isConnected) {
                BluetoothPairingDialog bluetoothPairingDialog = getBluetoothPairingDialog(context);
                bluetoothPairingDialog.withDevice(entity.getName()).withConnected(BluetoothPairingDialog.DeviceStatus.CONNECTED, new BluetoothPairingDialog.OnButtonClickedListener() {
                    @Override
                    public void onButtonClicked(BluetoothPairingDialog.ButtonType buttonType, View view) {
                        if (buttonType == BluetoothPairingDialog.ButtonType.LEFT) {
                            entity.disconnect();
                        } else {
                            entity.unpair();
                        }
                    }
                }).show();
            } else if (bondState == BluetoothDevice.BOND_BONDED) {
                BluetoothPairingDialog bluetoothPairingDialog = getBluetoothPairingDialog(context);
                bluetoothPairingDialog.withDevice(entity.getName()).withConnected(BluetoothPairingDialog.DeviceStatus.BONDED, new BluetoothPairingDialog.OnButtonClickedListener() {
                    @Override
                    public void onButtonClicked(BluetoothPairingDialog.ButtonType buttonType, View view) {
                        if (buttonType == BluetoothPairingDialog.ButtonType.LEFT) {
                            entity.connect(true);
                        } else {
                            entity.unpair();
                        }
                    }
                }).show();
            } else if (bondState == BluetoothDevice.BOND_NONE) {
                BluetoothPairingDialog bluetoothPairingDialog = getBluetoothPairingDialog(context);
                bluetoothPairingDialog.withDevice(entity.getName()).withConnected(BluetoothPairingDialog.DeviceStatus.NONE, new BluetoothPairingDialog.OnButtonClickedListener() {
                    @Override
                    public void onButtonClicked(BluetoothPairingDialog.ButtonType buttonType, View view) {
                        if (buttonType == BluetoothPairingDialog.ButtonType.LEFT) {
                            entity.startPairing();
                        }
                    }
                }).show();
            } else if (entity.getBondState() == BluetoothDevice.BOND_BONDING) {
                CLog.w(entity.getName() + " is bonding...");
            }
            return true;
        }

        @Override
        public EnumStatus getStatus() {
            return EnumStatus.ENABLE;
        }

        @Override
        public void onViewCreated() {

            CachedBluetoothDevice entity = getEntity();

            boolean isRemoteControl = BluetoothRcUtil.isKnownRemoteControl(entity.getDevice());

            setText(R.id.title, entity.getName());

            setDrawable(R.id.icon,
                    ResourceUtils.resToDrawable(isRemoteControl ? R.drawable.ic_bt_remote : entity.getDrawableResource()));

            if (mBatteryView == null) {
                mBatteryView = findView(R.id.battery);
            }

            if (isRemoteControl && entity.isConnected() && entity.getBattery() > 0) {
                CLog.w(entity.getName() + " battery is " + entity.getBattery() + "%");
                mBatteryView.setVisibility(View.VISIBLE);
                mBatteryView.setImageDrawable(ResourceUtils.resToDrawable(entity.getBatteryIcon()));
            } else {
                CLog.d(entity.getName() + " battery is gone");
                mBatteryView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Created with the constructing thread's Looper. The four event codes are re-posted as
     * MSG_INVALIDATE, so they queue once more before reaching reloadDevices and its debounce.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            CLog.d("msg.what = " + msg.what);
            switch (msg.what) {
                case MSG_ON_CONNECT_STATUS_CHANGED:
                case MSG_ON_DEVICE_FOUND:
                case MSG_ON_BOUND_STATUS_CHANGED:
                case MSG_ON_SCAN_STATUS_CHANGED:
                    sendEmptyMessage(MSG_INVALIDATE);
                    break;
                case MSG_INVALIDATE:
                    reloadDevices();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public int getLayoutId() {
        mEnNewStyle = PropertiesUtil.en_new_style();
        return R.layout.fragment_bluetooth_devices_list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        CLog.d("called");
        init();
        mProgressBar = findView(R.id.progress_bar);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected IMenuItem createMenuItem(MenuInfo menuInfo) {
        IMenuItem menuItem = mConfigMenuItems.get(menuInfo);
        if (menuItem == null) {
            CLog.d("createMenuItem " + menuInfo.getMenuId());
            menuItem = MenuItemFactory.createMenuItem(getContext(), menuInfo);
            if (menuItem instanceof IBluetoothMenuItem) {
                ((IBluetoothMenuItem) menuItem).setBluetoothApi(mBluetoothApi);
            }

            mConfigMenuItems.put(menuInfo, menuItem);
        }
        return menuItem;
    }

    @Override
    protected void onInitMenuItems() {
        loadMenuInfos();
        super.onInitMenuItems();
    }

    @Override
    public void onChildFocusChanged(IMenuItem menuItem) {
        super.onChildFocusChanged(menuItem);
        if (!isLayoutLoading) {
            mFocusItemId = menuItem.getMenuId();
        }
    }

    @Override
    protected List<MenuInfo> getChildes() {
        return mLocalMenuInfos;
    }

    @Override
    public MenuInfoFragment setMenuInfo(MenuInfo menuInfo) {
        this.mMenuInfo = menuInfo;

        if (MenuConfig.getInstance().isReady()) {
            hasRemoteControls = MenuConfig.getInstance().getMenuInfo(TitleBluetoothRemoteControl.class.getSimpleName()) != null;
        } else {
            MenuConfig.getInstance().addMenuCallback(new MenuConfig.IMenuCallback() {
                @Override
                public void onReady() {
                    hasRemoteControls = MenuConfig.getInstance().getMenuInfo(TitleBluetoothRemoteControl.class.getSimpleName()) != null;
                    // Without a view there is no manager to read; onViewCreated builds the list.
                    if (mBluetooth != null) {
                        onInitMenuItems();
                    }
                }

                @Override
                public void onError() {
                }
            });
        }

        return this;
    }

    @Override
    public void reInitMenuLayout() {
        isLayoutLoading = true;
        super.reInitMenuLayout();
        isLayoutLoading = false;
    }
}
