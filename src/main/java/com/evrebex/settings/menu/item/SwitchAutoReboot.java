/*
 * Turns automatic reboot on and off through a persistent system property. Every change is followed
 * by a broadcast so listeners can react to the new setting.
 */
package com.evrebex.settings.menu.item;

import android.content.Intent;
import android.util.Log;

import com.evrebex.adapter.android.os.SystemPropertiesAdapter;
import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.SwitchMenuItem;
import com.evrebex.tv.function.model.base.ISwitchModel;
import com.evrebex.tv.function.presenter.FunctionBuilder;
import com.evrebex.tv.function.presenter.IFunction;

public class SwitchAutoReboot extends SwitchMenuItem {

    private static final String ACTION_AUTO_REBOOT_CHANGE = "android.intent.action.AUTO_REBOOT_CHANGE";
    private static final String PERSISIT_AUTO_REBOOT_ON_TIME = "persist.sys.autoreboot.enable";
    /**
     * Fallback used when the property is unset, so an unset property reads as enabled.
     */
    private static final String DEFAULT_AUTO_REBOOT = "1";
    private static final String TAG = "SwitchAutoReboot";

    @Override
    protected int getIconRes() {
        return R.drawable.common_page_icon_auto_reboot;
    }

    @Override
    protected int getTitleRes() {
        return R.string.auto_reboot;
    }

    @Override
    protected IFunction onCreateFunction() {
        return FunctionBuilder.obtainSwitchFunction().bindModel(new ISwitchModel() {
            @Override
            protected boolean getValue() {
                String isOn = SystemPropertiesAdapter.get(PERSISIT_AUTO_REBOOT_ON_TIME, DEFAULT_AUTO_REBOOT);
                Log.d(TAG, "SwitchAutoReboot getValue:" + isOn);
                // Only the exact string "1" counts as on. Any other stored value shows the switch
                // off.
                return isOn.equals("1");
            }

            @Override
            protected boolean setValue(boolean param) {
                // The property is written before the broadcast is sent, so a receiver that reads
                // it on arrival sees the new value.
                SystemPropertiesAdapter.set(PERSISIT_AUTO_REBOOT_ON_TIME, param ? "1" : "0");
                SwitchAutoReboot.this.getContext().sendBroadcast(new Intent(ACTION_AUTO_REBOOT_CHANGE));
                Log.d(TAG, "SwitchAutoReboot setValue:" + (param ? "1" : "0"));
                // Always reports success, since neither the property write nor the broadcast
                // returns a result here.
                return true;
            }

            @Override
            protected boolean hasModel() {
                return true;
            }
        });
    }
}
