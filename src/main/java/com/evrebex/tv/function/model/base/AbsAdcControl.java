/*
 * Shared base for ADC picture adjustments: each subclass names one EnumAdcItem, and reads and
 * writes for that item go to the picture-ADC service obtained from TvApiManager on every call.
 * Values span 0 to 100 and display as plain numbers. Remote failures print a stack trace and yield
 * 0 or false.
 */
package com.evrebex.tv.function.model.base;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumAdcItem;
import com.evrebex.tv.api.aidl.ITVApiPictureAdcAidl;
import com.evrebex.tv.function.api.TvApiManager;

@SuppressWarnings("unused")
public abstract class AbsAdcControl extends IRangeModel {

    private ITVApiPictureAdcAidl getApi() throws RemoteException {
        return TvApiManager.getInstance().getApi().getTVApiPictureAdc();
    }

    /**
     * Called on every get and set, so the subclass alone decides which ADC item this model drives.
     */
    protected abstract EnumAdcItem getAdcControlType();

    @Override
    protected int loadMinValue() {
        return 0;
    }

    @Override
    protected int loadMaxValue() {
        return 100;
    }

    @Override
    protected String getModelDisplay(int value) {
        return String.valueOf(value);
    }

    @Override
    protected int getModelValue() {
        int getValue = 0;
        try {
            getValue = getApi().eventPictureAdcGetValue(getAdcControlType());
        }catch (RemoteException e){
            e.printStackTrace();
        }
        return getValue;
    }

    @Override
    protected boolean setModelValue(int value) {
        boolean setValue = false;
        try {
            setValue = getApi().eventPictureAdcSetValue(getAdcControlType(),value);
        }catch (RemoteException e){
            e.printStackTrace();
        }
        return setValue;
    }

    @Override
    protected boolean hasModel() {
        boolean result = false;
        try {
            // Only the presence of the service handle is checked, not whether this particular item
            // is supported.
            result = getApi() != null;
        }catch (RemoteException e){
            e.printStackTrace();
        }
        return result;
    }
}
