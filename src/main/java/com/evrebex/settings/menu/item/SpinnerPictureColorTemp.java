/*
 * Menu entry for colour temperature: a title, an icon and an option function bound to a new
 * PictureColorTemp model each time the function is created.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.OptionsMenuItem;
import com.evrebex.tv.function.model.PictureColorTemp;
import com.evrebex.tv.function.presenter.FunctionBuilder;
import com.evrebex.tv.function.presenter.IFunction;

public class SpinnerPictureColorTemp extends OptionsMenuItem {
	@Override
	protected int getTitleRes() {
		return R.string.picture_color_temp;
	}

	@Override
	protected int getIconRes() {
		return R.drawable.advance_image_temperature;
	}

	@Override
	protected IFunction onCreateFunction() {
		return FunctionBuilder.obtainOptionFunction().bindModel(new PictureColorTemp());
	}
}
