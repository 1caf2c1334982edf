/*
 * Switches the CEC option that powers off connected devices, reading and writing it through the
 * system CEC service. Its status follows the main CEC flag: hidden without a service reference,
 * disabled while CEC itself is off, and enabled otherwise. Remote failures in reads and writes are
 * printed and reported as false.
 */
package com.evrebex.tv.function.model;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.ITVApiSystemCecAidl;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.enums.EnumStatus;
import com.evrebex.tv.function.model.base.ISwitchModel;

/**
 * HDMI_CEC源关机
 */
public class HdmiCecDeviceAutoPowerOff extends ISwitchModel {
  @Override
  protected boolean getValue() {
    boolean isValue = false;
    try {
      isValue = getApi().eventSystemCecIsAutoPowerConnectedDeviceEnabled();
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return isValue;
  }

  @Override
  protected boolean hasModel() {
    boolean hasModel = false;
    ITVApiSystemCecAidl api = null;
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
      result = getApi().eventSystemCecSetAutoPowerConnectedDeviceEnable(value);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return result;
  }

  @Override
  public EnumStatus getStatus() {
    // hasModel runs first, so the CEC query below only runs once a service reference has been
    // returned.
    if (!hasModel()) {
      return EnumStatus.HIDE;
    } else {
      try {
        // Reads the same main CEC flag that HdmiCec toggles. If that read throws, the item still
        // falls through to ENABLE rather than DISABLE.
        if (!getApi().eventSystemCecIsEnabled()) {
          return EnumStatus.DISABLE;
        }
      } catch (RemoteException e) {
        e.printStackTrace();
      }
      return EnumStatus.ENABLE;
    }
  }

  private ITVApiSystemCecAidl getApi() throws RemoteException {
    return TvApiManager.getInstance().getApi().getTVApiSystemCec();
  }
}
