/*
 * Saturation slider: pairs its title and icon with a FunctionBuilder range function bound to a
 * PictureColor model and returned from onCreateFunction for RangeMenuItem.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.RangeMenuItem;
import com.evrebex.tv.function.model.PictureColor;
import com.evrebex.tv.function.presenter.FunctionBuilder;
import com.evrebex.tv.function.presenter.IFunction;

/**
 * 饱和度
 *
 */
public class SeekBarPictureColor extends RangeMenuItem {
    @Override
    protected int getTitleRes() {
        return R.string.picture_color;
    }

    @Override
    protected int getIconRes() {
        return R.drawable.advance_image_color;
    }

    @Override
    protected IFunction onCreateFunction() {
        return FunctionBuilder.obtainRangeFunction().bindModel(new PictureColor());
    }
}
