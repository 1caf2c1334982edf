/*
 * Menu switch for the blue screen setting. Its state, availability and writes all come from a
 * BlueScreen model bound to a switch function from FunctionBuilder, and the class supplies only
 * its icon and title.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.SwitchMenuItem;
import com.evrebex.tv.function.model.BlueScreen;
import com.evrebex.tv.function.presenter.FunctionBuilder;
import com.evrebex.tv.function.presenter.IFunction;

public class SwitchCommonBlueScreen extends SwitchMenuItem {
    @Override
    protected int getIconRes() {
        return R.drawable.common_page_icon_blue_screen;
    }

    @Override
    protected int getTitleRes() {
        return R.string.setting_blue_screen;
    }

    @Override
    protected IFunction onCreateFunction() {
        // A new model instance is created each time the function is built.
        return FunctionBuilder.obtainSwitchFunction()
                .bindModel(new BlueScreen());
    }
}
