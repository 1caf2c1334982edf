/*
 * Menu switch for the picture DBC setting. A new PictureDbc model bound through FunctionBuilder
 * supplies its value, availability and writes, and the class adds only an icon and a title.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.SwitchMenuItem;
import com.evrebex.tv.function.model.PictureDbc;
import com.evrebex.tv.function.presenter.FunctionBuilder;
import com.evrebex.tv.function.presenter.IFunction;

public class SwitchPictureDbc extends SwitchMenuItem {
    @Override
    protected int getIconRes() {
        return R.drawable.advance_image_dbc;
    }

    @Override
    protected int getTitleRes() {
        return R.string.picture_dbc;
    }

    @Override
    protected IFunction onCreateFunction() {
        return FunctionBuilder.obtainSwitchFunction()
                .bindModel(new PictureDbc());
    }
}
