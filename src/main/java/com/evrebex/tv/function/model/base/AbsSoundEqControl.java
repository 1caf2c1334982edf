/*
 * Shared base for equalizer bands such as bass, mid and treble: each subclass names one
 * EnumEqBand. The band's value and its status are both read from an EntityEqBand fetched from the
 * sound-EQ service via TvApiManager. Values span 0 to 100 and display as plain numbers. Remote
 * failures print a stack trace and fall back to 0, false or DISABLE.
 */
package com.evrebex.tv.function.model.base;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EntityEqBand;
import com.evrebex.tv.api.aidl.EnumEqBand;
import com.evrebex.tv.api.aidl.EnumItemStatus;
import com.evrebex.tv.api.aidl.ITVApiSoundEqAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.enums.EnumStatus;

/**
 * 声音调节项，低音，中音，高音等继承于此
 * 抽象的接口调用逻辑
 */
@SuppressWarnings("unused")
public abstract class AbsSoundEqControl extends IRangeModel {

    private ITVApiSoundEqAidl getApi() throws RemoteException {
        ITvApiManager api = TvApiManager.getInstance().getApi();
        // Null when the manager has no API, which hasModel reports as no model.
        return api == null ? null : api.getTVApiSoundEq();
    }

    protected abstract EnumEqBand getSoundEqControlType();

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
            ITVApiSoundEqAidl api = getApi();
            EntityEqBand entityEqBand = api != null ? api.eventSoundEqGetBand(getSoundEqControlType()) : null;
            // A missing service or band reads as 0, the bottom of the range, instead of throwing.
            getValue = entityEqBand != null ? entityEqBand.bandValue : 0;
        }catch (RemoteException e){
            e.printStackTrace();
        }
        return getValue;
    }

    @Override
    protected boolean setModelValue(int value) {
        boolean setValue = false;
        try {
            setValue = getApi().eventSoundEqSetBand(getSoundEqControlType(), value);
        }catch (RemoteException e){
            e.printStackTrace();
        }
        return setValue;
    }

    @Override
    protected boolean hasModel() {
        boolean result = false;
        try {
            result = getApi() != null;
        }catch (RemoteException e){
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public EnumStatus getStatus() {
        try {
            ITVApiSoundEqAidl api = getApi();
            // The band is fetched again here rather than shared with getModelValue, so status and
            // value come from separate remote calls.
            EntityEqBand entityEqBand = api != null ? api.eventSoundEqGetBand(getSoundEqControlType()) : null;
            if (entityEqBand != null) {
                EnumItemStatus itemStatus = entityEqBand.itemStatus;
                if (itemStatus == EnumItemStatus.ITEM_STATUS_ENABLE) {
                    return EnumStatus.ENABLE;
                }
            }
        }catch (RemoteException e) {
            e.printStackTrace();
        }
        // Unlike AbsPictureControl, which hides a non-enabled item, a band that is not enabled,
        // missing or unreachable is reported as DISABLE.
        return EnumStatus.DISABLE;
    }
}
