/*
 * Exposes the CEC option that lets connected devices power the TV on as a switch backed by the
 * remote CEC system service. Each read and write is a fresh remote call. A RemoteException is
 * logged and reported as false. The switch is hidden when the service lookup returns null, and it
 * is shown as disabled while CEC itself is off.
 */
package com.evrebex.tv.function.model;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.ITVApiSystemCecAidl;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.enums.EnumStatus;
import com.evrebex.tv.function.model.base.ISwitchModel;

/**
 * HDMI CEC TV自动开机模式 Model
 *
 */
public class HdmiCecTvAutoPowerOn extends ISwitchModel {

    /**
     * Looked up anew on every call, and no reference is kept between calls.
     */
    private ITVApiSystemCecAidl getApi() throws RemoteException {
        return TvApiManager.getInstance().getApi().getTVApiSystemCec();
    }

    @Override
    protected boolean getValue() {
        boolean enable = false;
        try {
            enable = getApi().eventSystemCecIsAllowDeviceCtrlTVPowerOnEnabled();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return enable;
    }

    @Override
    protected boolean setValue(boolean value) {
        boolean result = false;
        try {
            result = getApi().eventSystemCecSetAllowDeviceCtrlTVPowerOnEnable(value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected boolean hasModel() {
        try {
            return !(getApi() == null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public EnumStatus getStatus() {
        if (!hasModel()) {
            return EnumStatus.HIDE;
        } else {

            try {
                // With CEC off, the switch is reported as DISABLE rather than hidden. If this
                // query throws, the catch falls through to ENABLE.
                if (!getApi().eventSystemCecIsEnabled()) {
                    return EnumStatus.DISABLE;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            return EnumStatus.ENABLE;
        }
    }
}
