/*
 * Menu switch that shows and changes whether Bluetooth is discoverable, through an IBluetoothApi
 * injected by setBluetoothApi. The bound ISwitchModel reads the field on each call. Until an API
 * has been set, the switch reports disabled and unchecked and every write fails. After that, the
 * switch can be used only while Bluetooth itself is on.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;
import com.evrebex.settings.bluetooth.IBluetoothApi;
import com.evrebex.settings.bluetooth.IBluetoothMenuItem;
import com.evrebex.settings.menu.base.SwitchMenuItem;
import com.evrebex.tv.function.enums.EnumStatus;
import com.evrebex.tv.function.model.base.ISwitchModel;
import com.evrebex.tv.function.presenter.FunctionBuilder;
import com.evrebex.tv.function.presenter.IFunction;

public class SwitchBluetoothCanBeFound extends SwitchMenuItem implements IBluetoothMenuItem {

    /**
     * Null until setBluetoothApi is called; each model method checks it before use.
     */
    private IBluetoothApi mBluetoothApi;

    @Override
    protected int getIconRes() {
        return R.drawable.bluetooth_page_icon_tvswitch;
    }

    @Override
    protected int getTitleRes() {
        return R.string.bluetooth_detectable;
    }

    @Override
    protected IFunction onCreateFunction() {
        return FunctionBuilder.obtainSwitchFunction().bindModel(new ISwitchModel() {
            @Override
            public EnumStatus getStatus() {
                // Greyed out rather than hidden when Bluetooth is off or no API is set, so the
                // option stays visible but cannot be toggled.
                return mBluetoothApi != null && mBluetoothApi.isEnabled() ? EnumStatus.ENABLE : EnumStatus.DISABLE;
            }

            @Override
            protected boolean getValue() {
                return mBluetoothApi != null && mBluetoothApi.isCanBeFound();
            }

            @Override
            protected boolean hasModel() {
                return mBluetoothApi != null ;
            }

            @Override
            protected boolean setValue(boolean enable) {
                // Returns false without calling anything when no API is set, so the switch treats
                // the write as failed.
                return mBluetoothApi != null && mBluetoothApi.setCanBeFound(enable);
            }
        });
    }

    @Override
    public void setBluetoothApi(IBluetoothApi bluetoothApi) {
        mBluetoothApi = bluetoothApi;
    }
}
