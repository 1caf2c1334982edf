/*
 * Contrast slider: pairs its title and icon with a FunctionBuilder range function bound to a
 * PictureContrast model and returned from onCreateFunction for RangeMenuItem.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.RangeMenuItem;
import com.evrebex.tv.function.model.PictureContrast;
import com.evrebex.tv.function.presenter.FunctionBuilder;
import com.evrebex.tv.function.presenter.IFunction;

/**
 * 对比度
 *
 */
public class SeekBarPictureContrast extends RangeMenuItem {
    @Override
    protected int getTitleRes() {
        return R.string.picture_contrast;
    }

    @Override
    protected int getIconRes() {
        return R.drawable.advance_image_contrast;
    }

    @Override
    protected IFunction onCreateFunction() {
        return FunctionBuilder.obtainRangeFunction().bindModel(new PictureContrast());
    }
}
