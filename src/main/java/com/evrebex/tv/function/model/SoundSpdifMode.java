/*
 * Offers the S/PDIF output mode as an option list backed by the S/PDIF out remote service. The
 * list of modes comes from the service when it can supply one, and otherwise from a built-in list
 * whose contents depend on whether the ARC service reports amplifier volume control. The current
 * mode falls back to the first entry of that list when it cannot be read.
 */
package com.evrebex.tv.function.model;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumSoundSpdifOutMode;
import com.evrebex.tv.api.aidl.ITVApiSoundArcAidl;
import com.evrebex.tv.api.aidl.ITVApiSoundSpdifOutAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.common.utils.ResourceUtils;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.model.base.IOptionsModel;

import java.util.Arrays;
import java.util.List;

public class SoundSpdifMode extends IOptionsModel<EnumSoundSpdifOutMode> {

    private ITVApiSoundSpdifOutAidl getApi() throws RemoteException {
        ITvApiManager api = TvApiManager.getInstance().getApi();
        return api == null ? null : api.getTVApiSoundSpdifOut();
    }

    @Override
    protected String getOptionDisplay(EnumSoundSpdifOutMode option) {
        return ResourceUtils.getString(option.name());
    }

    @Override
    protected EnumSoundSpdifOutMode getValue() {
        try {
            return getApi().eventSoundSpdifOutGetMode();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // The fallback is the first listed mode; with the built-in list that is OFF, or PCM when
        // ARC amp volume is on.
        return getValues().get(0);
    }

    @Override
    protected List<EnumSoundSpdifOutMode> getValues() {
        try {
            return getValuesFromTvApi();
        } catch (RemoteException e) {

        }catch (Error e){//若当前项目编译的com.cvte.tv.api.jar没有该方法会因方法找不到而抛出Error
            return getValuesFromHardCoding();
        }
        // A RemoteException also ends on the built-in list, without being logged.
        return getValuesFromHardCoding();
    }

    private List<EnumSoundSpdifOutMode> getValuesFromTvApi() throws RemoteException {
        // This goes through the manager directly rather than through getApi().
        return TvApiManager.getInstance().getApi().getTVApiSoundSpdifOut().eventSoundSpdifOutGetModeList();
    }

    private List<EnumSoundSpdifOutMode> getValuesFromHardCoding() {
        try {
            ITVApiSoundArcAidl arcAidl = TvApiManager.getInstance().getApi().getTVApiSoundArc();
            // When the ARC service reports amplifier volume, OFF is left out of the offered modes,
            // so only PCM and RAW remain.
            if (arcAidl != null && arcAidl.eventSoundArcIsAmpVolume()) {
                return Arrays.asList(EnumSoundSpdifOutMode.SPDIF_OUT_PCM, EnumSoundSpdifOutMode.SPDIF_OUT_RAW);
            }
        } catch (RemoteException e1) {
            e1.printStackTrace();
        }
        // The default built-in set, used when ARC is missing, reports no amp volume, or its query
        // fails.
        return Arrays.asList(EnumSoundSpdifOutMode.SPDIF_OUT_OFF, EnumSoundSpdifOutMode.SPDIF_OUT_PCM,
                EnumSoundSpdifOutMode.SPDIF_OUT_RAW);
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
    protected boolean setValue(EnumSoundSpdifOutMode value) {
        try {
            return getApi().eventSoundSpdifOutSetMode(value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

}
