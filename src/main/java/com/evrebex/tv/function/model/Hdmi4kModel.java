/*
 * Maps the HDMI EDID mode onto a switch through the factory EDID service from TvApiManager: on
 * means ENUM_HDMI_EDID_MODE_4K and off means ENUM_HDMI_EDID_MODE_NORMAL. Visibility depends on the
 * current input source, not on the service. The switch is shown only while an HDMI source is
 * selected.
 */
package com.evrebex.tv.function.model;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EntityInputSource;
import com.evrebex.tv.api.aidl.EnumHdmiEdidMode;
import com.evrebex.tv.api.aidl.EnumInputSourceCategory;
import com.evrebex.tv.api.aidl.ITVApiFactoryHdmiEdidModeAidl;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.enums.EnumStatus;
import com.evrebex.tv.function.model.base.ISwitchModel;

/**
 * 4k edid设置
 */
public class Hdmi4kModel extends ISwitchModel {
  @Override
  protected boolean getValue() {
    boolean isOpen = false;
    try {
      EnumHdmiEdidMode edidMode = getApi().eventPictureHdmiGetEdidMode();
      // Only the 4K mode reads as on; any other mode the service reports, or a failed call, reads
      // as off.
      if (edidMode == EnumHdmiEdidMode.ENUM_HDMI_EDID_MODE_4K) {
        isOpen = true;
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return isOpen;
  }

  @Override
  protected boolean hasModel() {
    boolean hasModel = false;
    ITVApiFactoryHdmiEdidModeAidl api = null;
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
      ITVApiFactoryHdmiEdidModeAidl api = getApi();
      result = api.eventPictureHdmiSetEdidMode(
          value ? EnumHdmiEdidMode.ENUM_HDMI_EDID_MODE_4K
              : EnumHdmiEdidMode.ENUM_HDMI_EDID_MODE_NORMAL);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Returns ENABLE only for a non-null current source whose category is INPUTSOURCE_HDMI. A null
   * source, any other category or a RemoteException gives HIDE. hasModel is not consulted here, so
   * the item can be enabled even if no EDID service reference comes back.
   */
  @Override
  public EnumStatus getStatus() {
    try {
      EntityInputSource entityInputSource = TvApiManager.getInstance().getInputSource();
      if (entityInputSource != null) {
        if (entityInputSource.category == EnumInputSourceCategory.INPUTSOURCE_HDMI) {
          return EnumStatus.ENABLE;
        }
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return EnumStatus.HIDE;
  }

  private ITVApiFactoryHdmiEdidModeAidl getApi() throws RemoteException {
    return TvApiManager.getInstance().getApi().getTVApiFactoryHdmiEdidMode();
  }
}
