/*
 * Exposes the boot-time initial speaker volume as a range setting. The current value is read from
 * and written to the speaker-out service, the lower bound is fixed at 0, and the upper bound is
 * the volume-curve value at a chosen key point. Each call fetches the service afresh through the
 * shared TvApiManager. A RemoteException yields 0 or false instead of propagating.
 */
package com.evrebex.tv.function.model;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumCurveKeyPoint;
import com.evrebex.tv.api.aidl.ITVApiSoundSpeakerOutAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.model.base.IRangeModel;

/**
 * model of default volume value
 */

public class DefaultVolumeValue extends IRangeModel {
    /**
     * Key point whose curve value becomes the maximum; changing it through setEnumCurveKeyPoint
     * only affects later loadMaxValue calls.
     */
    private EnumCurveKeyPoint mEnumCurveKeyPoint = EnumCurveKeyPoint.CURVE_MAP_OSD_DISCOUNT;

    @Override
    protected int getModelValue() {
        int value = 0;
        try {
            value = getApi().eventSoundSpeakerOutGetBootInitVolumeValue();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return value;
    }

    @Override
    protected int loadMinValue() {
        return 0;
    }

    @Override
    protected int loadMaxValue() {
        int value = 0;
        try {
            // The maximum is the curve value mapped at the current key point, so it follows
            // whatever the service reports for that point.
            value = getApi().eventSoundSpeakerOutGetVolumeCurveValue(mEnumCurveKeyPoint);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Returns null when the manager has no connected API, which hasModel reports as false.
     */
    private ITVApiSoundSpeakerOutAidl getApi() throws RemoteException {
        ITvApiManager api = TvApiManager.getInstance().getApi();
        return api == null ? null : api.getTVApiSoundSpeakerOut();
    }

    public void setEnumCurveKeyPoint(EnumCurveKeyPoint enumCurveKeyPoint) {
        mEnumCurveKeyPoint = enumCurveKeyPoint;
    }

    @Override
    protected String getModelDisplay(int value) {
        return String.valueOf(value);
    }

    @Override
    protected boolean hasModel() {
        try {
            return getApi() != null;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected boolean setModelValue(int value) {
        boolean result = false;
        try {
            result = getApi().eventSoundSpeakerOutSetBootInitVolumeValue(value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }
}
