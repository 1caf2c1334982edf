/*
 * Main-page grid item for Bluetooth and devices. Instead of the default sub menu it opens
 * BluetoothDevicesFragment, passing its menu info and its own title as the sub-page title.
 */
package com.evrebex.settings.menu.item;

import android.os.Bundle;

import com.evrebex.settings.R;
import com.evrebex.settings.fragment.BluetoothDevicesFragment;
import com.evrebex.settings.menu.base.MainPageMenuItem;

import java.util.List;

/**
 * 蓝牙和设备，Grid Item
 */
public class GridBluetoothAndDevices extends MainPageMenuItem {
    @Override
    protected boolean showSubMenu() {
        // Stays false, so no page opens, when there is no menu info or it has no children;
        // otherwise it holds the result of pushShow.
        boolean flag = false;
        if (mMenuInfo != null) {
            List childes = mMenuInfo.getChildes();
            if (childes != null && !childes.isEmpty()) {
                Bundle bundle = new Bundle();
                bundle.putInt("title", getSubPageTitleRes());
                flag = new BluetoothDevicesFragment()
                        .setMenuInfo(mMenuInfo)
                        .setBundle(bundle)
                        .pushShow();
            }
        }
        return flag;
    }

    @Override
    protected int getIconRes() {
        return R.drawable.advanced_onepage_icon_bluetooth_focus;
    }

    @Override
    protected int getTitleRes() {
        return R.string.bluetooth_and_devices;
    }

    @Override
    protected int getSubPageTitleRes() {
        return getTitleRes();
    }
}
