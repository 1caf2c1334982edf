/*
 * Exposes the preferred first DTV audio language as a choice among the options the DTV
 * audio-language service reports as active for the first slot. The current value is the loaded
 * option whose optionId equals the id the service returns, and selecting an option sends its
 * optionId back. Labels are string resources named after each option's language code. The item is
 * hidden unless the service exists and at least one option was loaded.
 */
package com.evrebex.tv.function.model;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EntityAudioLanguageOption;
import com.evrebex.tv.api.aidl.ITVApiDtvAudioLanguageAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.common.utils.ResourceUtils;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.enums.EnumStatus;
import com.evrebex.tv.function.model.base.IOptionsModel;

import java.util.List;

/**
 * model of dtv audio 1st language
 */

public class DtvAudioLanguage1st extends IOptionsModel<EntityAudioLanguageOption> {
    @Override
    protected EntityAudioLanguageOption getValue() {
        try {
            // Matched by optionId against the loaded options; an unmatched id, or a failed remote
            // call, yields null.
            int optionId = getApi().eventDtvAudio1stGetCurrentAudioLanguage();
            int index = -1;
            for (int i = 0; i < mOptions.size(); i++) {
                if (optionId == mOptions.get(i).optionId) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                return mOptions.get(index);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected List<EntityAudioLanguageOption> getValues() {
        List<EntityAudioLanguageOption> result = null;
        try {
            result = getApi().eventDtvAudio1stGetActiveOptions();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected String getOptionDisplay(EntityAudioLanguageOption option) {
        // Duplicate languages are not numbered here, so two options with the same code show the
        // same label.
        String text = option.language.name();
        return ResourceUtils.getString(text);
    }

    @Override
    protected boolean setValue(EntityAudioLanguageOption option) {
        boolean result = false;
        try {
            result = getApi().eventDtvAudio1stSetCurrentAudioLanguage(option.optionId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public EnumStatus getStatus() {
        if (hasModel()) {
            // No DTV source check is made, so visibility depends only on the service being present
            // and options having been loaded.
            return mOptions != null && !mOptions.isEmpty() ? EnumStatus.ENABLE : EnumStatus.HIDE;
        }
        return EnumStatus.HIDE;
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

    private ITVApiDtvAudioLanguageAidl getApi() throws RemoteException {
        ITvApiManager api = TvApiManager.getInstance().getApi();
        return api == null ? null : api.getTVApiDtvAudioLanguage();
    }
}
