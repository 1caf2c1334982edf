/*
 * Menu switch that turns Bluetooth on and off through an IBluetoothApi injected by
 * setBluetoothApi. Its model overrides no status, and only hasModel checks the API field; getValue
 * and setValue call straight through to it.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;
import com.evrebex.settings.bluetooth.IBluetoothApi;
import com.evrebex.settings.bluetooth.IBluetoothMenuItem;
import com.evrebex.settings.menu.base.SwitchMenuItem;
import com.evrebex.tv.function.model.base.ISwitchModel;
import com.evrebex.tv.function.presenter.FunctionBuilder;
import com.evrebex.tv.function.presenter.IFunction;

public class SwitchBluetoothEnable extends SwitchMenuItem implements IBluetoothMenuItem {
    /**
     * Set by setBluetoothApi; hasModel reports false while it is null.
     */
    private IBluetoothApi mBluetoothApi;

    @Override
    protected int getIconRes() {
        return R.drawable.bluetooth_page_icon_switch;
    }

    @Override
    protected int getTitleRes() {
        return R.string.switch_get_title_about_blue_tooth;
    }

    @Override
    protected IFunction onCreateFunction() {
        return FunctionBuilder.obtainSwitchFunction().bindModel(new ISwitchModel() {
            @Override
            protected boolean getValue() {
                return mBluetoothApi.isEnabled();
            }

            @Override
            protected boolean hasModel() {
                return mBluetoothApi != null;
            }

            @Override
            protected boolean setValue(boolean enable) {
                // The boolean from setEnable is passed back as the switch's write result.
                return mBluetoothApi.setEnable(enable);
            }
        });
    }

    @Override
    public void setBluetoothApi(IBluetoothApi bluetoothApi) {
        mBluetoothApi = bluetoothApi;
    }
}
