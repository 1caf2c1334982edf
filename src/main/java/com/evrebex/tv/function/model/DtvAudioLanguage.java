/*
 * Exposes the current DTV audio track as a choice among the active options reported by the DTV
 * audio-language service. loadData builds mOptionDisplays alongside mOptions, one label per option
 * at the same index, and getOptionDisplay finds an option's label by matching optionId. Labels
 * come from string resources picked per language code: several undetermined or multi-language
 * codes share one generic label, and repeated labels are numbered. The item is shown only when the
 * service exists, the source is DTV and at least one option is loaded.
 */
package com.evrebex.tv.function.model;

import android.os.RemoteException;
import android.util.Log;

import com.evrebex.tv.api.aidl.EntityAudioLanguageOption;
import com.evrebex.tv.api.aidl.EnumCountry;
import com.evrebex.tv.api.aidl.EnumLanguage;
import com.evrebex.tv.api.aidl.ITVApiDtvAudioLanguageAidl;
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
 * model of dtv audio language
 */

public class DtvAudioLanguage extends IOptionsModel<EntityAudioLanguageOption> {
    private static final String TAG = DtvAudioLanguage.class.getSimpleName();
    /**
     * option display texts, numbered when a language occurs more than once
     */
    private List<String> mOptionDisplays;

    @Override
    protected EntityAudioLanguageOption getValue() {
        try {
            // The service reports an option id, not an index, so it is matched against each loaded
            // option's optionId; an id not among them yields null.
            int optionId = getApi().eventDtvAudioGetCurrentAudioLanguage();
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

    /**
     * Public wrapper so callers outside the subclass chain can read the current option.
     */
    public EntityAudioLanguageOption getCurrentValue() {
        return getValue();
    }

    @Override
    protected List<EntityAudioLanguageOption> getValues() {
        List<EntityAudioLanguageOption> result = null;
        try {
            result = getApi().eventDtvAudioGetActiveOptions();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected String getOptionDisplay(EntityAudioLanguageOption option) {
        // Relies on mOptionDisplays holding one entry per option in the same order, as built by
        // initOptionDisplays; returns an empty string when no loaded option has the given id.
        int size = mOptions.size();
        for (int i = 0; i < size; i++) {
            if (mOptions.get(i).optionId == option.optionId) {
                return mOptionDisplays.get(i);
            }
        }
        return "";
    }

    protected String getAudioLanguageDisplay(EnumLanguage language) {
        String result;
        // QAB, QAC, MUL, UND and NON all fall back to the generic "audio" label, QAD and NAR share
        // the narrative label, and any other code uses the resource named after the code itself.
        switch (language) {
            case LANGUAGE_QAB:
            case LANGUAGE_QAC:
            case LANGUAGE_MUL:
            case LANGUAGE_UND:
                result = ResourceUtils.getString("audio");
                break;
            case LANGUAGE_NON:
                result = ResourceUtils.getString("audio");
                break;
            case LANGUAGE_QAD:
            case LANGUAGE_NAR:
                result = ResourceUtils.getString(EnumLanguage.LANGUAGE_AD_NARRATIVE.name());
                break;
            case LANGUAGE_QAA:
                // QAA gets its own resource only for Thailand with DVB reception; everywhere else
                // it is shown with the original-audio label.
                if (isNbtcCertification()) {
                    result = ResourceUtils.getString(EnumLanguage.LANGUAGE_QAA.name());
                } else {
                    result = ResourceUtils.getString(EnumLanguage.LANGUAGE_AD_ORIGINAL.name());
                }
                break;
            default:
                result = ResourceUtils.getString(language.name());
                break;
        }
        return result;
    }

    @Override
    protected boolean setValue(EntityAudioLanguageOption option) {
        boolean result = false;
        try {
            result = getApi().eventDtvAudioSetCurrentAudioLanguage(option.optionId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public EnumStatus getStatus() {
        if (hasModel()) {
            try {
                // If the DTV check fails remotely, visibility falls back to whether options were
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

    private ITVApiDtvAudioLanguageAidl getApi() throws RemoteException {
        ITvApiManager api = TvApiManager.getInstance().getApi();
        return api == null ? null : api.getTVApiDtvAudioLanguage();
    }

    @Override
    public void loadData() {
        // Labels are built after the base load so they read the options it leaves in mOptions.
        super.loadData();
        initOptionDisplays();
    }

    private void initOptionDisplays() {
        if (mOptions != null) {
            mOptionDisplays = new ArrayList<>(mOptions.size());
            Map<String, Integer> secLangs = new HashMap<>();
            for (EntityAudioLanguageOption option : mOptions) {
                String text = getAudioLanguageDisplay(option.language);
                // times counts how often this label has been seen, including the current option.
                Integer times = secLangs.get(text);
                if (times != null) {
                    times++;
                } else {
                    times = 1;
                }

                if (times == 1) {
                    mOptionDisplays.add(text);
                    secLangs.put(text, times);
                    Log.i(TAG, "audio language: " + option.language + " -->" + text);
                } else {
                    // On the second occurrence the first plain entry is renamed, so a label
                    // appearing three times yields "text 1", "text 2", "text 3" rather than
                    // "text", "text 2", "text 3".
                    if (times == 2) {
                        int index = mOptionDisplays.indexOf(text);
                        mOptionDisplays.set(index, StringUtils.format("%s %d", text, 1));
                    }

                    String multiText = StringUtils.format("%s %d", text, times);
                    mOptionDisplays.add(multiText);
                    secLangs.put(text, times);
                    Log.i(TAG, "audio language: " + option.language + " -->" + multiText);
                }
            }
        }
    }

    private boolean isNbtcCertification() {
        try {
            // Only RemoteException is caught here; the result is true only when the country is
            // Thailand and the source is DVB.
            boolean isThailand = TvApiManager.getInstance().getApi().getTVApiSystemCountry()
                    .eventSystemCountryGetCountry() == EnumCountry.COUNTRY_TH;
            if (isThailand) {
                return TvApiManager.getInstance().isDvb();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }
}
