/*
 * Hue setting that reuses the generic picture control behaviour and only selects PICTURE_TINT as
 * the item to adjust.
 */
package com.evrebex.tv.function.model;

import com.evrebex.tv.api.aidl.EnumPictureControlItem;
import com.evrebex.tv.function.model.base.AbsPictureControl;

/**
 * 图像设置：色调
 */
public class PictureHue extends AbsPictureControl {
    @Override
    protected EnumPictureControlItem getPictureControlType() {
        return EnumPictureControlItem.PICTURE_TINT;
    }

}
