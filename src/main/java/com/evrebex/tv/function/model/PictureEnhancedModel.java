/*
 * Picture enhancement on/off switch that reads and writes the enhancement flag through the picture
 * control service, taken from the shared TV API manager on every call. Any exception, not just a
 * remote one, is printed and turned into false. A failed read therefore shows as off, and a failed
 * write reports failure.
 */
package com.evrebex.tv.function.model;

import com.evrebex.tv.api.aidl.ITVApiPictureControlAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.model.base.ISwitchModel;

/**
 * 图像增强
 */
public class PictureEnhancedModel extends ISwitchModel {
    /**
     * Declaring Exception here lets each caller handle every failure in a single catch clause.
     */
    private ITVApiPictureControlAidl getApi() throws Exception {
        ITvApiManager api = TvApiManager.getInstance().getApi();
        return api == null ? null : api.getTVApiPictureControl();
    }

    @Override
    protected boolean getValue() {
        try {
            return getApi().eventPictureEnhancementIsEnable();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected boolean hasModel() {
        try {
            return getApi() != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected boolean setValue(boolean value) {
        try {
            return getApi().eventPictureEnhancementSetEnable(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
