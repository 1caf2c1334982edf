/*
 * Sharpness slider: pairs its title and icon with a FunctionBuilder range function bound to a
 * PictureSharpness model and returned from onCreateFunction for RangeMenuItem.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.RangeMenuItem;
import com.evrebex.tv.function.model.PictureSharpness;
import com.evrebex.tv.function.presenter.FunctionBuilder;
import com.evrebex.tv.function.presenter.IFunction;

/**
 * 清晰度
 *
 */
public class SeekBarPictureSharpness extends RangeMenuItem {
    @Override
    protected int getTitleRes() {
        return R.string.picture_sharpness;
    }

    @Override
    protected int getIconRes() {
        return R.drawable.advance_image_sharpness;
    }

    @Override
    protected IFunction onCreateFunction() {
        return FunctionBuilder.obtainRangeFunction().bindModel(new PictureSharpness());
    }
}
