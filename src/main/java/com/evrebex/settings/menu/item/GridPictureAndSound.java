/*
 * Grid entry for picture and sound settings: it supplies only its title and icon, reuses the title
 * for the sub page and leaves the press handling to MainPageMenuItem.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.MainPageMenuItem;

/**
 * Picture and sound
 *
 */
public class GridPictureAndSound extends MainPageMenuItem {
    @Override
    protected int getTitleRes() {
        return R.string.image_and_sound;
    }

    @Override
    protected int getIconRes() {
        return R.drawable.advanced_onepage_icon_picture_focus;
    }

    @Override
    protected int getSubPageTitleRes() {
        return getTitleRes();
    }
}
