/*
 * Offers the teletext character set as an options menu item, with the choices and the stored value
 * supplied by a TeletexCharset model.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.OptionsMenuItem;
import com.evrebex.tv.function.model.TeletexCharset;
import com.evrebex.tv.function.presenter.FunctionBuilder;
import com.evrebex.tv.function.presenter.IFunction;

public class SpinnerTeletextCharset extends OptionsMenuItem {
    @Override
    protected int getIconRes() {
        return R.drawable.advance_image_img_text;
    }

    @Override
    protected int getTitleRes() {
        return R.string.channel_teletext;
    }

    @Override
    protected IFunction onCreateFunction() {
        // A new model is built each time the function is created.
        return FunctionBuilder.obtainOptionFunction().bindModel(new TeletexCharset());
    }
}
