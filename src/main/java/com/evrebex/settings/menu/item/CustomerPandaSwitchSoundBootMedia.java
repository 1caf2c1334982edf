/*
 * Switch item that turns the boot-media volume on or off through the TV sound speaker-out remote
 * API. onCreateFunction binds an anonymous switch model: hasModel fetches and stores the API,
 * getValue maps the stored volume to a boolean, and setValue writes either the enable volume or
 * zero. The enable volume defaults to 30 and is replaced by the volume attribute of the menu
 * element, if present, once the view is created.
 */
package com.evrebex.settings.menu.item;

import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.SwitchMenuItem;
import com.evrebex.tv.api.aidl.ITVApiSoundSpeakerOutAidl;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.model.base.ISwitchModel;
import com.evrebex.tv.function.presenter.FunctionBuilder;
import com.evrebex.tv.function.presenter.IFunction;

import org.w3c.dom.Element;

/**
 * ParamsSetting：SoundSpeakerOut->BootingMediaVolume
 * 用于控制开机广告音量
 *
 */
public class CustomerPandaSwitchSoundBootMedia extends SwitchMenuItem {

    public final static String TAG = "SwitchSoundBootMedia";

    /**
     * Volume written when the switch is turned on; overwritten from config in onViewCreated.
     */
    private int mEnableVolume = 30;

    @Override
    protected int getIconRes() {
        return R.drawable.sound_boot_media;
    }

    @Override
    protected int getTitleRes() {
        return R.string.sound_start_ads;
    }

    @Override
    protected IFunction onCreateFunction() {
        return FunctionBuilder.obtainSwitchFunction()
                .bindModel(new ISwitchModel() {
                    // Set by hasModel. getValue and setValue dereference it, so hasModel must have
                    // run and found an API first.
                    private ITVApiSoundSpeakerOutAidl mApi;

                    @Override
                    protected boolean hasModel() {
                        // Re-fetches the API on each check, so a later call can replace or clear
                        // the stored reference.
                        mApi = getApi();
                        return mApi != null;
                    }

                    private ITVApiSoundSpeakerOutAidl getApi() {
                        ITVApiSoundSpeakerOutAidl api = null;
                        try {
                            api = TvApiManager.getInstance().getApi().getTVApiSoundSpeakerOut();
                        } catch (RemoteException e) {
                            Log.e(TAG, "getApi error", e);
                        }
                        return api;
                    }

                    @Override
                    protected boolean getValue() {
                        boolean currentState = false;
                        int currentVolume;
                        try {
                            currentVolume =
                                    mApi.eventSoundSpeakerOutGetBootingMediaVolumeValue();
                            Log.d(TAG, "getValue: current volume " + currentVolume);
                            // Any nonzero volume reads as on, e.g. 15 or 30; only exactly 0 reads
                            // as off.
                            if (currentVolume != 0) {
                                currentState = true;
                            }
                        } catch (RemoteException e) {
                            Log.e(TAG, "getValue: error", e);
                        } catch (NoSuchMethodError e) {
                            Toast.makeText(CustomerPandaSwitchSoundBootMedia.this.getContext(),
                                    "No such method eventSoundSpeakerOutGetBootingMediaVolumeValue",
                                    Toast.LENGTH_LONG).show();
                        }
                        return currentState;
                    }

                    @Override
                    protected boolean setValue(boolean value) {
                        // Example: turning on with the default writes 30, or the configured volume
                        // instead; turning off writes 0.
                        int settingVolume = value ? mEnableVolume : 0;
                        try {

                            Log.d(TAG, "setValue: " + settingVolume);
                            boolean result = mApi
                                    .eventSoundSpeakerOutSetBootingMediaVolumeValue(settingVolume);
                            Log.d(TAG, "setValue: result=" + result);
                            return result;
                        } catch (RemoteException e) {
                            Log.e(TAG, "setValue: error", e);
                        } catch (NoSuchMethodError e) {
                            Toast.makeText(CustomerPandaSwitchSoundBootMedia.this.getContext(),
                                    "No such method eventSoundSpeakerOutSetBootingMediaVolumeValue",
                                    Toast.LENGTH_LONG).show();
                        }
                        // Reached only after a RemoteException or NoSuchMethodError, so either
                        // failure reports false.
                        return false;
                    }
                });
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        Element element = mMenuInfo.getElement();
        if (element != null) {
            // Checked with hasAttribute because getAttribute would give an empty string, which
            // parseInt rejects. A present but non-numeric value still throws NumberFormatException
            // out of this method.
            if (element.hasAttribute("volume")) {
                mEnableVolume = Integer.parseInt(element.getAttribute("volume"));
            }
        }
    }
}
