package com.evrebex.tv.function.model;

import com.evrebex.tv.api.aidl.EnumPictureControlItem;
import com.evrebex.tv.function.model.base.AbsPictureControl;

/**
 * 图像设置：清晰度
 */
public class PictureSharpness extends AbsPictureControl {
    @Override
    protected EnumPictureControlItem getPictureControlType() {
        return EnumPictureControlItem.PICTURE_SHARPNESS;
    }

}
