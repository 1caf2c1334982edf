/*
 * Exposes one point of the speaker volume curve as a 0 to 100 range model, read and written
 * through the remote speaker-output service. The point being edited is held in mEnumCurveKeyPoint.
 * It starts at CURVE_MAP_OSD_DISCOUNT and can be changed with setEnumCurveKeyPoint before values
 * are read or written. Failed remote calls are logged and yield 0 on read and false on write.
 */
package com.evrebex.tv.function.model;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumCurveKeyPoint;
import com.evrebex.tv.api.aidl.ITVApiSoundSpeakerOutAidl;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.model.base.IRangeModel;

public class MaxVolumeValue extends IRangeModel {

    private EnumCurveKeyPoint mEnumCurveKeyPoint = EnumCurveKeyPoint.CURVE_MAP_OSD_DISCOUNT;

    private ITVApiSoundSpeakerOutAidl getApi() throws RemoteException {
        return TvApiManager.getInstance().getApi().getTVApiSoundSpeakerOut();
    }

    @Override
    protected int getModelValue() {
        int value = 0;
        try {
            value = getApi().eventSoundSpeakerOutGetVolumeCurveValue(mEnumCurveKeyPoint);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return value;
    }

    @Override
    protected boolean setModelValue(int value) {
        boolean result = false;
        try {
            result = getApi().eventSoundSpeakerOutSetVolumeCurveValue(mEnumCurveKeyPoint, value);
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
        // Shown as the plain number, so 75 becomes "75".
        return String.valueOf(value);
    }

    /**
     * Affects only later reads and writes; a value already fetched for the old point is not
     * refreshed here.
     */
    public void setEnumCurveKeyPoint(EnumCurveKeyPoint enumCurveKeyPoint) {
        mEnumCurveKeyPoint = enumCurveKeyPoint;
    }
}
