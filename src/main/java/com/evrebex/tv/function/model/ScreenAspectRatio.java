/*
 * Aspect ratio option list backed by the screen aspect service from the shared TV API manager,
 * which supplies the list of ratios and the current ratio and accepts changes. getPosition handles
 * a missing selection: when the inherited position is -1, it calls loadData and selects the first
 * entry. getStatus greys the item out above the 1920x1200 pixel count. Otherwise, including when
 * the resolution is null or the query fails, it defers to the base status. Remote failures are
 * printed and mapped to ASPECT_AUTO, null or false.
 */
package com.evrebex.tv.function.model;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EntityResolution;
import com.evrebex.tv.api.aidl.EnumAspect;
import com.evrebex.tv.api.aidl.ITVApiScreenAspectAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.common.utils.ResourceUtils;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.enums.EnumStatus;
import com.evrebex.tv.function.model.base.IOptionsModel;

import java.util.List;

/**
 * 屏幕：画面比例
 */
public class ScreenAspectRatio extends IOptionsModel<EnumAspect> {
    private ITVApiScreenAspectAidl getApi() throws RemoteException {
        ITvApiManager api = TvApiManager.getInstance().getApi();
        return api == null ? null : api.getTVApiScreenAspect();
    }


    @Override
    protected String getOptionDisplay(EnumAspect selected) {
        return ResourceUtils.getString(selected.name());
    }

    @Override
    public int getPosition() {
        int curPos = super.getPosition();
        // A position of -1 triggers loadData and then forces index 0, so this override returns 0
        // in that case and never -1.
        if (curPos == -1) {
            loadData();
            curPos = 0;
            setPosition(0);
        }
        return curPos;
    }

    @Override
    public EnumStatus getStatus() {
        EntityResolution resolution;
        try {
            resolution = TvApiManager.getInstance().getResolution();
            // Unlike noise reduction, a null resolution does not hide the item here; the check is
            // simply skipped. For example, 2560x1440 gives 3686400, which is above 2304000, so the
            // result is DISABLE.
            if (resolution != null && resolution.horizontal * resolution.vertical > 2304000) {
                // 分辨率超过1920x1200，置灰显示
                return EnumStatus.DISABLE;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return super.getStatus();
    }

    @Override
    protected EnumAspect getValue() {
        ITVApiScreenAspectAidl api;
        try {
            api = getApi();
            return api.eventScreenAspectGetMode();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // ASPECT_AUTO is the ratio reported when the remote read fails.
        return EnumAspect.ASPECT_AUTO;
    }

    @Override
    protected List<EnumAspect> getValues() {
        ITVApiScreenAspectAidl api;
        try {
            api = getApi();
            return api.eventScreenAspectGetOptionsList();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // A remote failure yields null rather than an empty list.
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
    protected boolean setValue(EnumAspect value) {
        try {
            ITVApiScreenAspectAidl api = getApi();
            return api.eventScreenAspectSetMode(value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

}
