/*
 * Hue slider, titled with the tint string: pairs its icon with a FunctionBuilder range function
 * bound to a PictureHue model, returned from onCreateFunction.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.RangeMenuItem;
import com.evrebex.tv.function.model.PictureHue;
import com.evrebex.tv.function.presenter.FunctionBuilder;
import com.evrebex.tv.function.presenter.IFunction;

/**
 * 色度
 *
 */
public class SeekBarPictureHue extends RangeMenuItem {
    @Override
    protected int getTitleRes() {
        return R.string.picture_tint;
    }

    @Override
    protected int getIconRes() {
        return R.drawable.advance_image_hue;
    }

    @Override
    protected IFunction onCreateFunction() {
        return FunctionBuilder.obtainRangeFunction().bindModel(new PictureHue());
    }
}
