/*
 * Exposes the DVB-S standby channel scan flag as an on/off switch through the DVB-S service from
 * TvApiManager. getValue reads the flag, setValue writes it and passes back the service's result,
 * and hasModel checks only that the service reference is non-null. Remote failures are printed and
 * read as false.
 */
package com.evrebex.tv.function.model;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.ITVApiTvDvbsAidl;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.model.base.ISwitchModel;

/**
 * DVB-S待机搜台
 */
public class DvbsStandbyScanModel extends ISwitchModel {

  private ITVApiTvDvbsAidl getApi() throws RemoteException {
    return TvApiManager.getInstance().getApi().getTVApiTvDvbs();
  }

  @Override
  protected boolean getValue() {
    boolean isValue = false;
    try {
      isValue = getApi().eventDvbsIsStandbyScanEnable();
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return isValue;
  }

  @Override
  protected boolean hasModel() {
    boolean hasModel = false;
    ITVApiTvDvbsAidl api = null;
    try {
      api = getApi();
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    if (api != null) {
      hasModel = true;
    }
    return hasModel;
  }

  @Override
  protected boolean setValue(boolean value) {
    boolean result = false;
    try {
      // A false return means either a thrown RemoteException or a refusal reported by the service.
      result = getApi().eventDvbsSetStandbyScanEnable(value);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return result;
  }
}
