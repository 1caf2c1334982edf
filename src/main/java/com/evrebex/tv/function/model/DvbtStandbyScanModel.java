/*
 * Exposes the DVB-T standby channel scan flag as an on/off switch over the DVB-T service from
 * TvApiManager. getValue reads the flag, setValue writes it and returns the service's answer, and
 * hasModel reports whether a service reference was obtained. Every RemoteException is printed and
 * turned into false.
 */
package com.evrebex.tv.function.model;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.ITVApiTvDvbtAidl;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.model.base.ISwitchModel;

/**
 * DVB-T待机搜台
 */
public class DvbtStandbyScanModel extends ISwitchModel {

  private ITVApiTvDvbtAidl getApi() throws RemoteException {
    return TvApiManager.getInstance().getApi().getTVApiTvDvbt();
  }

  @Override
  protected boolean getValue() {
    boolean isValue = false;
    try {
      isValue = getApi().eventTvScanDvbtIsStandbyScanEnable();
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    // A failed read shows as off, the same as a real disabled flag.
    return isValue;
  }

  @Override
  protected boolean hasModel() {
    boolean hasModel = false;
    ITVApiTvDvbtAidl api = null;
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
      result = getApi().eventTvScanDvbtSetStandbyScanEnable(value);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return result;
  }
}
