/*
 * Selects PICTURE_CONTRAST as the control item for the AbsPictureControl base and adds nothing
 * more to it.
 */
package com.evrebex.tv.function.model;

import com.evrebex.tv.api.aidl.EnumPictureControlItem;
import com.evrebex.tv.function.model.base.AbsPictureControl;

public class PictureContrast extends AbsPictureControl {

    @Override
    protected EnumPictureControlItem getPictureControlType() {
        return EnumPictureControlItem.PICTURE_CONTRAST;
    }
}
