/*
 * Drives the backlight level as a 0 to 100 range model by reading and setting the PWM dimming duty
 * through the remote backlight service. The value is passed through unchanged, so a slider value
 * of 60 is sent as duty 60 and displayed as "60". A RemoteException is logged and gives 0 on read
 * or false on write.
 */
package com.evrebex.tv.function.model;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.ITVApiSystemBacklightAidl;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.model.base.IRangeModel;

public class PictureBacklight extends IRangeModel {

    private ITVApiSystemBacklightAidl getApi() throws RemoteException {
        return TvApiManager.getInstance().getApi().getTVApiSystemBacklight();
    }

    @Override
    protected int getModelValue() {
        int value = 0;
        try {
            // A failed read reports 0, the bottom of the range.
            value = getApi().eventSystemBacklightDimmingPWMGetDuty();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return value;
    }

    @Override
    protected boolean setModelValue(int value) {
        boolean result = false;
        try {
            result = getApi().eventSystemBacklightDimmingPWMSetDuty(value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected int loadMinValue() {
        return 0;
    }

    @Override
    protected int loadMaxValue() {
        return 100;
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
    protected String getModelDisplay(int value) {
        return String.valueOf(value);
    }
}
