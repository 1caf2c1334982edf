/*
 * Exposes the current DTV subtitle language as a choice among the active options reported by the
 * DTV subtitle service. loadData builds mDisplayOptions parallel to mOptions, and getOptionDisplay
 * maps an option to its label by optionId. Labels are string resources named after the language
 * code, numbered when a label repeats. Reading the current value matches the service's option id
 * against the loaded options, and selecting sends that option's id back. The item is shown only
 * when the service exists, the source is DTV and options are loaded.
 */
package com.evrebex.tv.function.model;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EntitySubtitleLanguageOption;
import com.evrebex.tv.api.aidl.ITVApiDtvSubtitleAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.common.utils.ResourceUtils;
import com.evrebex.tv.common.utils.StringUtils;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.enums.EnumStatus;
import com.evrebex.tv.function.model.base.IOptionsModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * model of dtv subtitle language
 */

public class DtvSubTitleLanguage extends IOptionsModel<EntitySubtitleLanguageOption> {
    /**
     * option display texts, numbered when a language occurs more than once
     */
    private List<String> mDisplayOptions;
    @Override
    protected EntitySubtitleLanguageOption getValue() {
        try {
            // An id that matches no loaded option, or a failed call, yields null.
            int optionId = getApi().eventDtvSubtitleGetCurrentLanguage();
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
    protected List<EntitySubtitleLanguageOption> getValues() {
        List<EntitySubtitleLanguageOption> result = null;
        try {
            result = getApi().eventDtvSubtitleGetActiveOptions();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected String getOptionDisplay(EntitySubtitleLanguageOption option) {
        // Returns an empty string when options were never loaded or the id is not among them;
        // otherwise the label at the same index.
        for (int i = 0; mOptions != null && i < mOptions.size(); i++) {
            if (mOptions.get(i).optionId == option.optionId) {
                return mDisplayOptions.get(i);
            }
        }
        return "";
    }

    protected String getOrderOptionsDisplay(EntitySubtitleLanguageOption option) {
        // Base label before numbering; the resource key is the language constant's name.
        String text = option.language.name();
        return ResourceUtils.getString(text);
    }

    @Override
    protected boolean setValue(EntitySubtitleLanguageOption option) {
        boolean result = false;
        try {
            result = getApi().eventDtvSubtitleSetCurrentLanguage(option.optionId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public EnumStatus getStatus() {
        if (hasModel()) {
            try {
                // A remote failure here skips the DTV check and falls back to whether options were
                // loaded.
                if (!TvApiManager.getInstance().isDtv()) {
                    return EnumStatus.HIDE;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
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

    private ITVApiDtvSubtitleAidl getApi() throws RemoteException {
        ITvApiManager api = TvApiManager.getInstance().getApi();
        return api == null ? null : api.getTVApiDtvSubtitle();
    }

    @Override
    public void loadData() {
        // Labels are built after the base load so they read the options left in mOptions.
        super.loadData();
        initOptionDisplays();
    }

    private void initOptionDisplays() {
        if (mOptions != null) {
            mDisplayOptions = new ArrayList<>(mOptions.size());
            Map<String, Integer> secLangs = new HashMap<>();
            for (EntitySubtitleLanguageOption option : mOptions) {
                String text = getOrderOptionsDisplay(option);
                // times holds how many earlier options share this label, 0 for the first
                // occurrence.
                Integer times = 0;
                if (!secLangs.containsKey(text)) {
                    times = 0;
                } else {
                    times = secLangs.get(text);
                    // At the second occurrence the earlier plain label is renamed, so three
                    // options with the same label read "text 1", "text 2", "text 3".
                    if (times == 1) {
                        int index = mDisplayOptions.indexOf(text);
                        mDisplayOptions.set(index, StringUtils.format("%s %d", text, 1));
                    }
                }
                times++;
                if (times == 1) {
                    mDisplayOptions.add(text);
                } else {
                    String multiText = StringUtils.format("%s %d", text, times);
                    mDisplayOptions.add(multiText);
                }
                // Stores the count including the current option, so the next duplicate continues
                // from it.
                secLangs.put(text, times);
            }
        }
    }
}
