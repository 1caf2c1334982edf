/*
 * Exposes the TV's sound mode as a selectable option list backed by the sound EQ remote service.
 * Each accessor fetches that service anew through TvApiManager, and remote failures are logged and
 * turned into fallback results instead of being thrown to the caller.
 */
package com.evrebex.tv.function.model;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumModeOptionId;
import com.evrebex.tv.api.aidl.ITVApiSoundEqAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.common.utils.ResourceUtils;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.model.base.IOptionsModel;

import java.util.List;

public class SoundMode extends IOptionsModel<EnumModeOptionId> {

    /**
     * Yields null when TvApiManager has no manager, otherwise the manager's sound EQ interface;
     * hasModel relies on this null.
     */
    private ITVApiSoundEqAidl getApi() throws RemoteException {
        ITvApiManager api = TvApiManager.getInstance().getApi();
        return api == null ? null : api.getTVApiSoundEq();
    }

    @Override
    protected String getOptionDisplay(EnumModeOptionId option) {
        // The label is the string resource named after the enum constant, so
        // OPTION_SOUND_MODE_STANDARD looks up a resource of that exact name.
        return ResourceUtils.getString(option.name());
    }

    @Override
    protected EnumModeOptionId getValue() {
        try {
            return getApi().eventGetCurrentSoundMode();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // STANDARD is reported when the remote read fails.
        return EnumModeOptionId.OPTION_SOUND_MODE_STANDARD;
    }

    @Override
    protected List<EnumModeOptionId> getValues() {
        try {
            return getApi().eventGetSoundModeOptions();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Null signals that the option list could not be read.
        return null;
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
    protected boolean setValue(EnumModeOptionId value) {
        try {
            return getApi().eventSetCurrentSoundMode(value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }
}
