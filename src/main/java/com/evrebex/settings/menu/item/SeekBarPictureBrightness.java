/*
 * Brightness slider: pairs its title and icon with a FunctionBuilder range function bound to a
 * PictureBrightness model and returned from onCreateFunction for RangeMenuItem.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.RangeMenuItem;
import com.evrebex.tv.function.model.PictureBrightness;
import com.evrebex.tv.function.presenter.FunctionBuilder;
import com.evrebex.tv.function.presenter.IFunction;

/**
 * 亮度
 *
 */
public class SeekBarPictureBrightness extends RangeMenuItem {
    @Override
    protected int getTitleRes() {
        return R.string.picture_brightness;
    }

    @Override
    protected int getIconRes() {
        return R.drawable.advance_image_brightness;
    }

    @Override
    protected IFunction onCreateFunction() {
        return FunctionBuilder.obtainRangeFunction().bindModel(new PictureBrightness());
    }
}
