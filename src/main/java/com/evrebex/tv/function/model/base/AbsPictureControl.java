/*
 * Shared base for picture adjustments such as brightness or contrast: each subclass names one
 * EnumPictureControlItem. The item's value reads, writes and visibility are queried from the
 * picture-control service via TvApiManager. The range is fixed at 0 to 100 and values display as
 * plain numbers. Remote failures print a stack trace and fall back to 0, false or HIDE.
 */
package com.evrebex.tv.function.model.base;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumItemStatus;
import com.evrebex.tv.api.aidl.EnumPictureControlItem;
import com.evrebex.tv.api.aidl.ITVApiPictureControlAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.enums.EnumStatus;

/**
 * 图像调节项，亮度，对比度，饱和度等继承于此
 * 抽象的接口调用逻辑
 */
@SuppressWarnings("unused")
public abstract class AbsPictureControl extends IRangeModel {

    private ITVApiPictureControlAidl getApi() throws RemoteException {
        ITvApiManager api = TvApiManager.getInstance().getApi();
        // Returns null instead of throwing when the manager has no API, which hasModel then
        // reports as no model.
        return api == null ? null : api.getTVApiPictureControl();
    }

    protected abstract EnumPictureControlItem getPictureControlType();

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
            getValue = getApi().eventPictureControlGetValue(getPictureControlType());
        }catch (RemoteException e){
            e.printStackTrace();
        }
        return getValue;
    }

    @Override
    protected boolean setModelValue(int value) {
        boolean setValue = false;
        try {
            setValue = getApi().eventPictureControlSetValue(getPictureControlType(),value);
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
            EnumPictureControlItem type = getPictureControlType();
            ITVApiPictureControlAidl api = getApi();
            // The null check lets a missing service end in HIDE rather than an exception.
            EnumItemStatus itemStatus = api != null ? api.eventPictureControlGetItemStatus(type) : null;
            // Only an explicit enabled status shows the item; any other status, a null one or a
            // remote failure hides it. This differs from IRangeModel's default, which looks only
            // at hasModel.
            if (itemStatus == EnumItemStatus.ITEM_STATUS_ENABLE) {
                return EnumStatus.ENABLE;
            }
        }catch (RemoteException e) {
            e.printStackTrace();
        }
        return EnumStatus.HIDE;
    }
}
