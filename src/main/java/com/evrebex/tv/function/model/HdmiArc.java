/*
 * Exposes the HDMI ARC sound output setting as an on/off switch over the sound ARC service from
 * TvApiManager. getValue reads whether ARC is enabled, setValue sets it and returns the service's
 * result, and hasModel checks that a service reference came back. Remote failures are printed and
 * read as false.
 */
package com.evrebex.tv.function.model;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.ITVApiSoundArcAidl;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.model.base.ISwitchModel;

/**
 * HDMI_ARC音响
 */
public class HdmiArc extends ISwitchModel {
  @Override
  protected boolean getValue() {
    boolean isValue = false;
    try {
      isValue = getApi().eventSoundArcIsEnabled();
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return isValue;
  }

  @Override
  protected boolean hasModel() {
    boolean hasModel = false;
    ITVApiSoundArcAidl api = null;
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
      // The service's return value is passed through unchanged; false can also mean a thrown
      // RemoteException.
      result = getApi().eventSoundArcSetEnable(value);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return result;
  }

  private ITVApiSoundArcAidl getApi() throws RemoteException {
    return TvApiManager.getInstance().getApi().getTVApiSoundArc();
  }
}
