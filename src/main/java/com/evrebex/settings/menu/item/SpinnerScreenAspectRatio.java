/*
 * Menu entry for aspect ratio: a title, an icon and an option function bound to a new
 * ScreenAspectRatio model each time the function is created.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.OptionsMenuItem;
import com.evrebex.tv.function.model.ScreenAspectRatio;
import com.evrebex.tv.function.presenter.FunctionBuilder;
import com.evrebex.tv.function.presenter.IFunction;

public class SpinnerScreenAspectRatio extends OptionsMenuItem {

	@Override
	protected IFunction onCreateFunction() {
		return FunctionBuilder.obtainOptionFunction().bindModel(new ScreenAspectRatio());
	}

	@Override
	protected int getIconRes() {
		return R.drawable.advance_image_proportion;
	}

	@Override
	protected int getTitleRes() {
		return R.string.picture_aspect_ration;
	}
}
