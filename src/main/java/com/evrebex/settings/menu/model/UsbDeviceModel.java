/*
 * Holds one shared list of mounted USB storage devices, taken from UsbUtil.getUsbPath, and tracks
 * which device is current. onCreate loads the list and then registers a broadcast receiver, and
 * onDestroy unregisters it, so the two calls must come in pairs. A mount broadcast reloads the
 * whole list. An eject or unmount broadcast removes the device whose path matches and, if that
 * device was current, moves the selection to the first one left. A removed broadcast is registered
 * but falls through to the default branch, so it changes nothing. Status is ENABLE only while a
 * current device exists.
 */
package com.evrebex.settings.menu.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.android.settingslib.storage.EnvUtil;
import com.android.settingslib.storage.UsbDevice;
import com.android.settingslib.storage.UsbUtil;
import com.evrebex.tv.common.utils.CLog;
import com.evrebex.tv.function.enums.EnumStatus;
import com.evrebex.tv.function.model.base.IOptionsModel;

import java.util.List;

public class UsbDeviceModel extends IOptionsModel<UsbDevice> {
    /**
     * The only instance, because the constructor is private.
     */
    public static UsbDeviceModel MODEL = new UsbDeviceModel();

    private UsbDevice mCurrent;

    private UsbDeviceModel() {
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's file URI path is the mount point, which is compared with each UsbDevice
            // path.
            String mountPoint = intent.getData().getPath();
            CLog.d(intent.getAction() + " : " + mountPoint);
            switch (intent.getAction()) {
                case Intent.ACTION_MEDIA_MOUNTED:
                    onDeviceAttached(mountPoint);
                    break;

                case Intent.ACTION_MEDIA_EJECT:
                case Intent.ACTION_MEDIA_UNMOUNTED:
                    onDeviceDetached(mountPoint);
                    break;

                default:
                    break;
            }
        }
    };

    private void onDeviceAttached(String mountPoint) {
        CLog.w("called");
        // A full reload picks up the new device, and the loadData override keeps any existing
        // selection.
        loadData();
    }

    private void onDeviceDetached(String mountPoint) {
        CLog.w("called");
        if (getCount() > 0) {
            for (UsbDevice usb : mOptions) {
                if (usb.getPath().equals(mountPoint)) {
                    // Only the first entry whose path matches is removed, because the loop breaks
                    // right after it.
                    mOptions.remove(usb);
                    if (mCurrent != null && mCurrent.getPath().equals(mountPoint)) {
                        mCurrent = null;
                    }
                    break;
                }
            }

            /*current device was removed, reset current to the first remaining one*/
            if (mCurrent == null) {
                CLog.w("current usb detached, reset current to first usb.");
                // Runs whenever no device is current, including when the removed device was not
                // the selected one.
                mCurrent = getValue(0);
            }
        }
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        // The media broadcasts carry file URIs, and an IntentFilter without a data scheme matches
        // only intents that have no data, so this line is what lets them arrive.
        filter.addDataScheme("file");
        EnvUtil.getContext().registerReceiver(mReceiver, filter);
    }

    private void unregisterReceiver() {
        EnvUtil.getContext().unregisterReceiver(mReceiver);
    }

    @Override
    public String getDisplay(int pos) {
        // Positions outside 0..getCount()-1 yield an empty label and never reach the base lookup.
        if (pos < 0 || pos >= getCount()) {
            return "";
        } else {
            return super.getDisplay(pos);
        }
    }

    @Override
    protected String getOptionDisplay(UsbDevice usbDevice) {
        return (usbDevice != null) ? usbDevice.getLabel() : "";
    }

    @Override
    protected boolean hasModel() {
        // The device list comes from a static utility, so there is no manager whose absence would
        // disable the model.
        return true;
    }

    @Override
    protected UsbDevice getValue() {
        // The first entry is chosen lazily the first time something asks for the current device.
        if (mCurrent == null) {
            mCurrent = getValue(0);
        }
        return mCurrent;
    }

    @Override
    protected boolean setValue(UsbDevice option) {
        // Any device is accepted as current without checking that it is in the list.
        mCurrent = option;
        CLog.w("called");
        return true;
    }

    @Override
    public EnumStatus getStatus() {
        return getCurrent() != null ? EnumStatus.ENABLE : EnumStatus.DISABLE;
    }

    @Override
    protected List<UsbDevice> getValues() {
        return UsbUtil.getUsbPath();
    }

    @Override
    public void loadData() {
        super.loadData();
        // A selection made earlier survives the reload, and the first entry is taken only when
        // nothing is selected.
        if (mCurrent == null) {
            mCurrent = getValue(0);
        }
    }

    public void onCreate() {
        loadData();
        registerReceiver();
    }

    public void onDestroy() {
        unregisterReceiver();
    }
}
