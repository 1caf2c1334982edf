/*
 * Backlight slider: binds a PictureBacklight model to an anonymous RangeFunction whose step is
 * read from mMenuInfo at each getStep call. The other sliders use the builder-obtained range
 * function instead.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.RangeMenuItem;
import com.evrebex.tv.function.model.PictureBacklight;
import com.evrebex.tv.function.presenter.IFunction;
import com.evrebex.tv.function.presenter.impl.RangeFunction;

/**
 * 背光
 *
 */
public class SeekBarPictureBacklight extends RangeMenuItem {
    @Override
    protected int getTitleRes() {
        return R.string.picture_backlight;
    }

    @Override
    protected int getIconRes() {
        return R.drawable.advance_image_backlight;
    }

    @Override
    protected IFunction onCreateFunction() {
        return new RangeFunction() {
            @Override
            public int getStep() {
                return mMenuInfo.getStep();
            }
        }.bindModel(new PictureBacklight());
    }
}
